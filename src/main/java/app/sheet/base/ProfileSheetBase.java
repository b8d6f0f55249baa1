/*
 * Abstract bottom-sheet dialog fragment that, on attach, passes itself as an MbProfileSheetDialog
 * to ProfileSheetInjector.inject. The injector is the object generatedComponent returns, from a
 * df.FragmentComponentManager created once under componentLock. Attach validates the host
 * activity, fills contextWrapper once, then injects. getContext returns the stored wrapper,
 * onGetLayoutInflater clones its inflater into a new one, and cf.DefaultViewModelFactories
 * supplies the ViewModel factory.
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

import es.zenvivex.laligatv.mobile.features.sheet.MbProfileSheetDialog;

public abstract class ProfileSheetBase extends BottomSheetDialogFragment
	implements dagger.hilt.internal.GeneratedComponentManager<Object> {
	public ContextWrapper contextWrapper;
	public boolean disableGetContextFix;
	public volatile df.FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	public boolean injected = false;

	private void ensureContext() {
		if(contextWrapper == null) {
			// Both lines read super.getContext(); this.getContext() calls ensureContext and would
			// recurse while contextWrapper is still null.
			contextWrapper = df.FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableGetContextFix = ze.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	public final df.FragmentComponentManager getComponentManager() {
		// Unlocked first check for the common case; the locked re-check makes a racing thread
		// reuse the manager another has just created.
		if(componentManager == null) {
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
		// Flag flips before injecting, so the repeat call that onAttach(Context) makes after
		// onAttach(Activity) skips the body.
		if(!injected) {
			injected = true;
			((ProfileSheetInjector) generatedComponent()).inject((MbProfileSheetDialog) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		// Null only when there is no host context and disableGetContextFix is still false; otherwise the
		// first stored wrapper is returned.
		if(super.getContext()==null && !disableGetContextFix) return null;
		ensureContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Combines this fragment with the superclass default via
		// cf.DefaultViewModelFactories.getFragmentFactory; the result backs ViewModels requested
		// without their own factory.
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
		// Views inflated through the clone get the wrapped context rather than the plain host one.
		return layoutInflater.cloneInContext(df.FragmentComponentManager.createContextWrapper(layoutInflater, this));
	}

	@Override
	public final Object generatedComponent() {
		// final; to change the component, override createComponentManager instead.
		return getComponentManager().generatedComponent();
	}

	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Captured before ensureContext runs; a null value marks the first attach, else df.FragmentComponentManager.findActivity
		// of it must equal this activity.
		final ContextWrapper contextWrapper = this.contextWrapper;
		dagger.hilt.internal.Preconditions.checkState(
			contextWrapper == null || df.FragmentComponentManager.findActivity(contextWrapper) == activity,
			"onAttach called multiple times with different Context! Hilt Fragments should"
				+ " not be retained.");
		ensureContext();
		inject();
	}
}
