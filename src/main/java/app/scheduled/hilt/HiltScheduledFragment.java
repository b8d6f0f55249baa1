/*
 * Video fragment base that, on attach, builds a context wrapper through FragmentComponentManager
 * and then has the generated component inject it once. The wrapper is exposed through getContext
 * and the layout inflater, and the view model factory is wrapped as well. The component manager is
 * created on first use under componentLock and is then reused.
 */
package app.scheduled.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.di.BaseVideoFragment;

import df.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltScheduledFragment extends BaseVideoFragment
        implements GeneratedComponentManager<Object> {

    /**
     * Stays null until the first initContext call and is never replaced after that.
     */
    public ContextWrapper contextWrapper;
    /**
     * Volatile because getComponentManager reads it without the lock.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards against double injection, since both onAttach overloads end by calling
     * injectFragment.
     */
    public boolean injected = false;
    public boolean disableGetContextFix;

    @Override
    public Context getContext() {
        // Before attach this gives null unless disableGetContextFix is set. After that it gives the
        // lazily built wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Reattaching is allowed only to the same activity as the existing wrapper. A different
        // activity makes checkState throw.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    private void initContext() {
        // Only the first call builds the wrapper and sets disableGetContextFix.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = ze.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // The second null check inside the lock ensures only one thread creates the manager.
            // Later calls return through the fast path with no locking.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        // Same order as the Activity overload: the wrapper is built first, then injection runs.
        // Both steps return early if they have already happened.
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the context from FragmentComponentManager.createContextWrapper rather than the host's.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
        return cf.DefaultViewModelFactories.getFragmentFactory(this, superFactory);
    }

    public void injectFragment() {
        // generatedComponent must implement ScheduledFragmentInjector, and this fragment must be
        // an MbScheduledVideoFragment, or the casts fail with ClassCastException.
        if (!injected) {
            injected = true;
            ((ScheduledFragmentInjector) generatedComponent()).injectScheduledVideo(UnsafeCasts.unsafeCast(this));
        }
    }
}
