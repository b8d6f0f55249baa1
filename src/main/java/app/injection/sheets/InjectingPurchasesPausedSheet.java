/*
 * Base bottom sheet that gives MbPurchasesPausedSheetDialog Hilt injection. Attaching creates one
 * context wrapper and then passes the sheet, cast to MbPurchasesPausedSheetDialog, to the
 * generated component cast to PurchasesPausedSheetInjector, at most once. A lazily built component
 * manager, guarded by componentLock, backs both inject and generatedComponent. getContext and the
 * layout inflater return wrapped contexts. The concrete instance must be an
 * MbPurchasesPausedSheetDialog for the cast in inject to succeed.
 */
package app.injection.sheets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ze.FragmentGetContextFix;

import es.zenvivex.laligatv.mobile.features.purchases.purchasesPaused.MbPurchasesPausedSheetDialog;

import df.FragmentComponentManager;


public abstract class InjectingPurchasesPausedSheet extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    /**
     * Stays false until initContextWrapper runs, so getContext returns null for a sheet that was
     * never attached.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set to true before the injector runs, so injection is never repeated, even if the first
     * attempt threw.
     */
    public boolean injected = false;

    private void initContextWrapper() {
        // Only the first context is used; the wrapper and the flag are never recomputed.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking on the volatile field: a set field skips the lock, and the inner
        // check stops a racing thread from creating a second manager.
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

    public void inject() {
        // Later calls return without touching the component.
        if (!injected) {
            injected = true;
            ((PurchasesPausedSheetInjector) generatedComponent()).inject(
                    (MbPurchasesPausedSheetDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // A null host context yields null unless the flag is set. With the flag set, the wrapper
        // kept from the earlier attach is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass default factory through getFragmentFactory.
        return cf.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both calls are guarded, so the two onAttach overloads may each run them in one attach.
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater into a new wrapper around its own context, so dialog views inflate
        // with the wrapped context.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public final Object generatedComponent() {
        // Creates the component manager on first access.
        return componentManager().generatedComponent();
    }



    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws IllegalStateException when an existing wrapper belongs to a different activity;
        // the first attach passes because the wrapper is null.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );

        initContextWrapper();
        inject();
    }
}
