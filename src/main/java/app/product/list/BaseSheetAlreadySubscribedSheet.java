package app.product.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import df.FragmentComponentManager;
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetAlreadySubscribed;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import ze.FragmentGetContextFix;

/**
 * A base class to be extended by {@link MbSheetAlreadySubscribed}.
 */
public abstract class BaseSheetAlreadySubscribedSheet extends BottomSheetDialogFragment
        implements GeneratedComponentManager<Object> {
  // Lazily created component manager.
  public volatile FragmentComponentManager componentManager;

  // Lock guarding the creation of the component manager.
  public final Object componentLock = new Object();

  public ContextWrapper contextWrapper;

  // When set, getContext() returns the wrapper even while super has no context.
  public boolean disableGetContextFix;

  // Set once this fragment has been injected.
  public boolean injected = false;

  /**
   * Lazily creates and returns the component manager of this fragment.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked: once the volatile field is set, the lock is skipped; the second check stops
    // two threads each creating a manager.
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
   * Creates a new component manager for the Fragment. Subclasses can override to create custom
   * component managers.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  private void initContext() {
    // The body runs only once, so both fields keep the values taken from the first context seen,
    // even after a later attach.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

    }
  }

  @Override
  public Context getContext() {
    // Before attach, this returns null unless disableGetContextFix was set by an earlier
    // initContext().
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Returns a clone, so the inflater from super is left unchanged.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Injects this fragment once; called from both onAttach overloads.
   */
  public void inject() {
    // The flag is set before injecting, so a nested inject() call does nothing.
    if (!injected) {
      injected = true;
      ((SheetAlreadySubscribedInjector) generatedComponent()).inject(
          (MbSheetAlreadySubscribed) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A fragment attached again must be attached to the same activity.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    // Must follow the check, which compares against the wrapper left by any earlier attach.
    initContext();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both overloads may run for one attach; the null check and the flag make the repeat a no-op.
    initContext();
    inject();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return cf.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
