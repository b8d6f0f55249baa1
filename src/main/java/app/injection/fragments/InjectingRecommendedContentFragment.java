/*
 * Base fragment that sets up Hilt injection for MbRecommendedContentFragment. Attaching builds one
 * context wrapper and then hands the fragment, cast to MbRecommendedContentFragment, to the
 * generated component viewed as RecommendedContentFragmentInjector, at most once. The component
 * manager is created on first use through double-checked locking, and both inject and
 * generatedComponent read it. getContext, onGetLayoutInflater and the default ViewModel factory
 * reuse that wrapper or component. A concrete instance that is not an MbRecommendedContentFragment
 * makes the cast in inject fail.
 */
package app.injection.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbRecommendedContentFragment;

import ui.fragment.BaseViewFragment;


public abstract class InjectingRecommendedContentFragment extends BaseViewFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * {@code ContextWrapper} for this {@code Fragment}.
     */
    public ContextWrapper contextWrapper;
    /**
     * Read by getContext and left false until initContextWrapper runs, so a fragment that has
     * never been attached returns null from getContext.
     */
    public boolean disableGetContextFix;
    /**
     * The hilt generated component manager.
     */
    public volatile df.FragmentComponentManager componentManager;
    /**
     * Lock instance for making sure there's only one reference of a given component.
     */
    public final Object componentLock = new Object();
    /**
     * Flipped before the injector is called, so injection is attempted once per instance even if
     * it throws or onAttach runs again.
     */
    public boolean injected = false;

    /**
     * Creates the context wrapper once.
     */
    private void initContextWrapper() {
        // Runs its body only for the first context, fixing the wrapper and the flag for the
        // lifetime of this instance.
        if (contextWrapper == null) {
            contextWrapper = df.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = ze.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the component manager, creating it once under the lock.
     *
     * @return The component manager.
     */
    public final df.FragmentComponentManager componentManager() {
        // The volatile field lets later calls skip locking. Re-checking under componentLock
        // ensures createComponentManager runs once even when two threads arrive together.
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
     * Create the component manager. Subclasses can provide a different {@code ComponentManager}.
     *
     * @return The component manager.
     */
    public df.FragmentComponentManager createComponentManager() {
        return new df.FragmentComponentManager(this);
    }



    /**
     * Injects this fragment the first time it is called.
     */
    public void inject() {
        // Any call after the first is a no-op.
        if (!injected) {
            injected = true;
            ((RecommendedContentFragmentInjector) generatedComponent()).inject(
                    (MbRecommendedContentFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while the host context is null and the flag is false. With the flag
        // set, the wrapper created earlier is returned even after the host context goes away.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Delegates to getFragmentFactory with this fragment and the factory from the superclass,
        // returning its result unchanged.
        return cf.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // initContextWrapper and inject are both idempotent, so running them from both onAttach
        // overloads in one attach does the work once.
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // A fresh wrapper is built around the superclass inflater's context on every call, and the
        // cloned inflater carries that wrapper into inflated views.
        return original.cloneInContext(df.FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public final Object generatedComponent() {
        // Goes through componentManager(), so the manager is created lazily if this is the first
        // access.
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On a repeat attach, the activity behind the existing wrapper must be the same one;
        // otherwise IllegalStateException is thrown. A null wrapper, as on the first attach,
        // always passes.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || df.FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );

        initContextWrapper();
        inject();
    }
}
