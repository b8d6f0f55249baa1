/*
 * Abstract bottom-sheet dialog fragment that hands itself, as an
 * MbSubscriptionPurchaseSheetDialog, to SubscriptionPurchaseSheetInjector.inject after attaching.
 * The injector is the object generatedComponent returns from a df.FragmentComponentManager created
 * once under componentLock. Attach checks the host activity, fills contextWrapper once via
 * ensureContext, then injects. getContext returns that wrapper, onGetLayoutInflater wraps a clone
 * of its inflater, and cf.DefaultViewModelFactories builds the ViewModel factory.
 */
package app.sheet.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionPurchaseSheetDialog;

public abstract class SubscriptionPurchaseSheetBase extends BottomSheetDialogFragment
	implements dagger.hilt.internal.GeneratedComponentManager<Object> {
	public ContextWrapper contextWrapper;
	public boolean disableGetContextFix;
	public volatile df.FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	/**
	 * Guards inject; nothing in this class clears it, so its body runs at most once per instance.
	 */
	public boolean injected = false;

	private void ensureContext() {
		if(contextWrapper == null) {
			// super.getContext() is needed in both lines; this.getContext() calls ensureContext
			// and would recurse while contextWrapper is null.
			contextWrapper = df.FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableGetContextFix = ze.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	public final df.FragmentComponentManager getComponentManager() {
		if(componentManager == null) {
			// Only one thread at a time gets past here; the re-check below makes a late arrival
			// reuse the manager already built.
			synchronized(componentLock) {
				if(componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	public df.FragmentComponentManager createComponentManager() {
		return new df.FragmentComponentManager(this);
	}

	public void inject() {
		if(!injected) {
			injected = true;
			((SubscriptionPurchaseSheetInjector) generatedComponent()).inject((MbSubscriptionPurchaseSheetDialog) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		// With no host context, null comes back unless disableGetContextFix is already true; then the
		// first stored wrapper is returned.
		if(super.getContext()==null && !disableGetContextFix) return null;
		ensureContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// The factory built from this fragment and the superclass default serves ViewModels
		// requested without their own factory.
		return cf.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@CallSuper
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ensureContext();
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		final var layoutInflater = super.onGetLayoutInflater(savedInstanceState);
		// Views inflated by the clone see the wrapped context instead of the plain host one.
		return layoutInflater.cloneInContext(df.FragmentComponentManager.createContextWrapper(layoutInflater, this));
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
		// Read before ensureContext fills the field: null marks the first attach, otherwise
		// df.FragmentComponentManager.findActivity of it must equal this activity.
		final ContextWrapper contextWrapper = this.contextWrapper;
		// checkState throws IllegalStateException with this message when the sheet re-attaches to
		// a different activity.
		dagger.hilt.internal.Preconditions.checkState(
			contextWrapper == null || df.FragmentComponentManager.findActivity(contextWrapper) == activity,
			"onAttach called multiple times with different Context! Hilt Fragments should"
				+ " not be retained.");
		ensureContext();
		inject();
	}
}
