/*
 * Base for an injected team-selector fragment that supplies its own context wrapper and injects
 * dependencies on attach. Either onAttach overload first calls initializeContext and then calls
 * inject. initializeContext stores the wrapper from FragmentComponentManager.createContextWrapper
 * and reads disableGetContextFix once. inject, guarded by injected, fetches the component through
 * the lazily built manager and casts it to TeamSelectorInjector. getContext hands back the stored
 * wrapper, or null when the fragment has no base context and disableGetContextFix is false.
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

import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbTeamSelectorFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ui.fragment.BaseFragment;

/**
 * Hilt base for the team-selector screen. The subclass must be an MbTeamSelectorFragment, and generatedComponent()
 * must return a TeamSelectorInjector, or inject() throws ClassCastException.
 */
public abstract class HiltTeamSelectorFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Stays set for the life of the instance; getContext and the onAttach(Activity) check both
     * read it.
     */
    public ContextWrapper contextWrapper;

    /**
     * It is volatile, which double-checked locking in getComponentManager relies on so that it
     * never sees a half-built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean disableGetContextFix;

    /**
     * Keeps inject to one call per instance, although both onAttach overloads call it.
     */
    public boolean injected = false;

    /**
     * The early return makes this idempotent: disableGetContextFix is computed once, from the context
     * present at first initialization.
     */
    private void initializeContext() {
        if (contextWrapper != null) {
            return;
        }
        // super.getContext() is used because this class's getContext calls initializeContext and
        // would recurse without end.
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
     * Overridable hook that runs at most once per instance, through getComponentManager.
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
        // The factory from super is passed in, and whatever
        // cf.DefaultViewModelFactories.getFragmentFactory returns is used.
        return cf.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);

        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is built on every call and is not cached in contextWrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Injects the fragment's dependencies once through the generated component.
    public void inject() {
        if (!injected) {
            injected = true;
            ((TeamSelectorInjector) generatedComponent()).injectTeamSelectorFragment(
                    (MbTeamSelectorFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The wrapper is read before initializeContext, which never replaces it. A fragment
        // reattached to another activity fails this check and throws IllegalStateException.
        ContextWrapper wrapper = contextWrapper;
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
