/*
 * Wraps the fragment's context and injects MbWellaRaFragment once, through a component from a
 * lazily created FragmentComponentManager. getContext, onGetLayoutInflater and the view-model
 * factory hook all build on that wrapper and component. Both attach callbacks wrap the context
 * first and then inject, and their flags turn later calls into no-ops.
 */
package wellara;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import es.zenvivex.laligatv.mobile.features.profile.wellaRa.MbWellaRaFragment;

import ui.fragment.BaseViewFragment;

/**
 * Base for MbWellaRaFragment. It wraps the fragment's context and injects the fragment
 * once, on the first attach.
 */
public abstract class WellaRaFragmentBase extends BaseViewFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public volatile df.FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public ContextWrapper contextWrapper;

  public boolean disableGetContextFix;

  /**
   * The wrapper and disableGetContextFix are set together, only on the first call that finds no
   * wrapper.
   */
  private void initializeContext() {
    if (contextWrapper == null) {
      contextWrapper = df.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ze.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Checks once without the lock and again inside componentLock. The manager is therefore created
   * at most once, even under concurrent first calls.
   */
  public final df.FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public df.FragmentComponentManager createComponentManager() {
    return new df.FragmentComponentManager(this);
  }

  /**
   * Because injected is set before the component call, the nested onAttach(Activity) call made
   * from super.onAttach(Context) does not inject a second time.
   */
  public void injectOnce() {
    if (!injected) {
      injected = true;
      ((WellaRaInjector) generatedComponent()).injectFragment((MbWellaRaFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Without disableGetContextFix, a missing base context gives null. With the flag set, the
   * wrapper built earlier is still returned.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed along, and whatever getFragmentFactory builds from it is
    // returned.
    return cf.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Clone the inflater with a context wrapped for this fragment.
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The wrapper here is built around the inflater, not the cached contextWrapper.
    return inflater.cloneInContext(df.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Throws when an earlier wrapper belongs to a different activity than the one now attaching.
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null || df.FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContext();
    injectOnce();
  }
}
