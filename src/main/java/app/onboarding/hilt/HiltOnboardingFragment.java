/*
 * Base fragment that wraps its host context through FragmentComponentManager when attached, then
 * injects itself at most once through the generated component. getContext and the layout inflater
 * hand out that wrapper in place of the host context, and the default view model factory is
 * wrapped too. The component manager is created lazily and is shared through a volatile field
 * guarded by componentLock.
 */
package app.onboarding.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import df.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltOnboardingFragment extends Fragment implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    /**
     * Volatile so that the unlocked read in getComponentManager sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Both onAttach overloads call injectFragment. This flag is set before the inject call, which
     * turns every later call into a no-op.
     */
    public boolean injected = false;
    public boolean disableGetContextFix;

    public HiltOnboardingFragment() {
    }


    public HiltOnboardingFragment(int layoutId) {
        super(layoutId);

    }

    /**
     * Before attach this returns null unless disableGetContextFix is set. Otherwise it returns the
     * wrapper, which is built on first use.
     */
    @Override
    public Context getContext() {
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
        // If a wrapper already exists, the activity found behind it must be the one now attaching;
        // otherwise checkState throws and the second attach is rejected.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        injectFragment();

    }


    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // This does the same setup as the Activity overload. initContext and injectFragment do
        // nothing on repeat calls, so running both overloads for one attach adds no extra work.
        initContext();
        injectFragment();
    }

    private void initContext() {
        // Built only once. Later calls keep the first wrapper and the first disableGetContextFix value.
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
        // With double-checked locking, the outer check skips the lock once the manager exists. The
        // inner check stops two threads from each creating a manager.
        if (componentManager == null) {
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

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this fragment get the context returned by FragmentComponentManager.createContextWrapper instead of the
        // host's.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
        return cf.DefaultViewModelFactories.getFragmentFactory(this, superFactory);
    }

    public void injectFragment() {
        // The component is cast to OnboardingFragmentInjector, and this fragment is passed on as
        // MbStartOrSignInFragment. If either type does not match, a ClassCastException is thrown
        // at injection time.
        if (!injected) {
            injected = true;
            ((OnboardingFragmentInjector) generatedComponent()).injectStartOrSignIn(UnsafeCasts.unsafeCast(this));
        }
    }
}
