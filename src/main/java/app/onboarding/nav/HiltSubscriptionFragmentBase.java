/*
 * Base for an injected subscription fragment, built directly on AndroidX Fragment, that supplies
 * its own context wrapper and injects dependencies on attach. Both onAttach overloads call
 * initializeContext and then inject. initializeContext creates the wrapper and reads
 * disableGetContextFix only while no wrapper exists, and getContext then returns that wrapper.
 * inject runs once per instance: it casts the lazily created component to SubscriptionInjector and
 * passes this fragment as an MbSubscriptionFragment. getComponentManager uses double-checked
 * locking on componentLock so that only one manager is ever stored.
 */
package app.onboarding.nav;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import df.FragmentComponentManager;

import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSubscriptionFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltSubscriptionFragmentBase extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * getContext returns this once it is set, and it is never reset.
     */
    public ContextWrapper contextWrapper;

    /**
     * It is volatile so that the unlocked first check in getComponentManager reads a fully
     * constructed manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * It is false until initializeContext runs, so getContext returns null before the first
     * attach.
     */
    public boolean disableGetContextFix;

    public boolean injected = false;

    public HiltSubscriptionFragmentBase() {
    }

    /**
     * Passes the layout id on to Fragment, which inflates it as the default view.
     */
    public HiltSubscriptionFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable hook; getComponentManager calls it at most once per instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attaching, only hand out a context when the flag allows it.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return cf.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(android.content.Context context) {
        // AndroidX's Fragment.onAttach(Context) calls onAttach(Activity) when an activity hosts
        // the fragment, so both steps below may already have run; they then return at once.
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is built for each inflater and is kept apart from contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);

        // Runs before initializeContext, because that method keeps any existing wrapper. The
        // condition holds when no wrapper exists yet or FragmentComponentManager.findActivity of it is this same activity.
        ContextWrapper wrapper = this.contextWrapper;
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }

    /**
     * Only the first call does work; later calls leave the wrapper and disableGetContextFix unchanged
     * even after the fragment detaches.
     */
    private void initializeContext() {
        if (this.contextWrapper != null) {
            return;
        }
        // super.getContext() avoids the getContext override, which calls back into this method.
        this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        this.disableGetContextFix = ze.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }

    // Injects the fragment's dependencies once through the generated component.
    public void inject() {
        if (!this.injected) {
            // It is set before the call, so a re-entrant inject does nothing.
            this.injected = true;
            ((SubscriptionInjector) generatedComponent()).injectSubscriptionFragment(
                    (MbSubscriptionFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
