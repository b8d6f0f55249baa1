/*
 * Base for an injected select-sports fragment that supplies its own context wrapper and injects
 * dependencies on attach. Both onAttach overloads call initializeContext, which builds the wrapper
 * and reads disableGetContextFix only while no wrapper exists, and then call inject, which the
 * injected flag guards. inject casts generatedComponent() to SelectSportsInjector and passes this
 * fragment as an MbSelectSportsFragment; the component comes from a manager that
 * getComponentManager builds lazily under double-checked locking. getContext returns the cached
 * wrapper, while onGetLayoutInflater builds a new one for each inflater.
 */
package app.onboarding.nav;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import df.FragmentComponentManager;

import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ui.fragment.BaseFragment;

public abstract class HiltSportsFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Set once by initializeContext and never cleared, so it stays set after the fragment
     * detaches.
     */
    public ContextWrapper contextWrapper;

    /**
     * It is volatile so that the unlocked null check in getComponentManager sees a fully published
     * manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean disableGetContextFix;

    /**
     * It is set before the injection call, so a second onAttach, or one overload running after the
     * other, injects nothing more.
     */
    public boolean injected = false;

    /**
     * Runs at most once per instance: once the wrapper is set, both it and disableGetContextFix stay
     * fixed.
     */
    private void initializeContext() {
        if (contextWrapper != null) {
            return;
        }
        // super.getContext() is used here because the getContext override calls initializeContext,
        // and calling it here would recurse without end.
        contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        disableGetContextFix = ze.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook that getComponentManager calls at most once per instance.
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
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return cf.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);

        initializeContext();
        // Runs after initializeContext; a second call, for example from the other onAttach
        // overload, does nothing because of injected.
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper around the inflater is built on every call and is not stored in
        // contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Injects the fragment's dependencies once through the generated component.
    public void inject() {
        if (!injected) {
            injected = true;
            ((SelectSportsInjector) generatedComponent()).injectSelectSportsFragment(
                    (MbSelectSportsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = contextWrapper;
        // Passes on the first attach, when no wrapper exists, or when FragmentComponentManager.findActivity of the kept wrapper is
        // this activity. It is checked first because initializeContext never replaces a wrapper.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
