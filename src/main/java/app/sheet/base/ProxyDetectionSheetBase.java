/*
 * Abstract bottom-sheet dialog fragment whose attach path passes it, cast to
 * MbProxyDetectionSheetDialog, to ProxyDetectionSheetInjector.inject on the object
 * generatedComponent returns. That object comes from a df.FragmentComponentManager built once
 * under componentLock. ensureContext stores one wrapper that getContext keeps returning,
 * onGetLayoutInflater wraps its own inflater, and the ViewModel factory is built by
 * cf.DefaultViewModelFactories.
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

import es.zenvivex.laligatv.mobile.features.sheet.MbProxyDetectionSheetDialog;

public abstract class ProxyDetectionSheetBase extends BottomSheetDialogFragment
	implements dagger.hilt.internal.GeneratedComponentManager<Object> {
	public ContextWrapper contextWrapper;
	/**
	 * Only ensureContext assigns this, together with the first contextWrapper, so it stays false
	 * until that has run.
	 */
	public boolean disableGetContextFix;
	public volatile df.FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	public boolean injected = false;

	private void ensureContext() {
		if(contextWrapper == null) {
			// super.getContext() is used in both lines; this.getContext() would re-enter
			// ensureContext and recurse while the field is null.
			contextWrapper = df.FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableGetContextFix = ze.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	public final df.FragmentComponentManager getComponentManager() {
		// Double-checked locking: the volatile read skips the lock once set; inside the lock the
		// second check stops a racing thread creating a second manager.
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
		// Marked before the call, so the second inject from onAttach(Context) and any later attach
		// do nothing.
		if(!injected) {
			injected = true;
			((ProxyDetectionSheetInjector) generatedComponent()).inject((MbProxyDetectionSheetDialog) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		// With no host context this returns null unless disableGetContextFix has become true; then
		// the wrapper made earlier is returned.
		if(super.getContext()==null && !disableGetContextFix) return null;
		ensureContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
		// Read before ensureContext; null means first attach, else df.FragmentComponentManager.findActivity of the stored wrapper
		// is compared with this activity.
		final ContextWrapper contextWrapper = this.contextWrapper;
		dagger.hilt.internal.Preconditions.checkState(
			contextWrapper == null || df.FragmentComponentManager.findActivity(contextWrapper) == activity,
			"onAttach called multiple times with different Context! Hilt Fragments should"
				+ " not be retained.");
		ensureContext();
		inject();
	}
}
