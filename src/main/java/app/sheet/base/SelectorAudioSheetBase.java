/*
 * Abstract bottom-sheet dialog fragment that, when attached, passes itself as an
 * MbSelectorAudioSheetDialog to SelectorAudioSheetInjector.inject on the object generatedComponent
 * returns. That object comes from a df.FragmentComponentManager created lazily under
 * componentLock. Attach verifies the host activity, stores one wrapper via ensureContext, then
 * injects once. getContext returns that wrapper, and onGetLayoutInflater clones its inflater into
 * a new one.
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

import es.zenvivex.laligatv.mobile.features.sheet.MbSelectorAudioSheetDialog;

public abstract class SelectorAudioSheetBase extends BottomSheetDialogFragment
	implements dagger.hilt.internal.GeneratedComponentManager<Object> {
	public ContextWrapper contextWrapper;
	public boolean disableGetContextFix;
	public volatile df.FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	public boolean injected = false;

	private void ensureContext() {
		// super.getContext() in both lines, because this.getContext() calls ensureContext and
		// would recurse while contextWrapper is null.
		if(contextWrapper == null) {
			contextWrapper = df.FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableGetContextFix = ze.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	public final df.FragmentComponentManager getComponentManager() {
		if(componentManager == null) {
			synchronized(componentLock) {
				if(componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	/**
	 * getComponentManager calls this at most once per instance; an override can return a different
	 * manager.
	 */
	public df.FragmentComponentManager createComponentManager() {
		return new df.FragmentComponentManager(this);
	}

	public void inject() {
		// Flag set ahead of the call, so a second inject during the same attach returns at once.
		if(!injected) {
			injected = true;
			((SelectorAudioSheetInjector) generatedComponent()).inject((MbSelectorAudioSheetDialog) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		// Null only while there is no host context and disableGetContextFix is false; otherwise this
		// keeps returning the first wrapper.
		if(super.getContext()==null && !disableGetContextFix) return null;
		ensureContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// The factory cf.DefaultViewModelFactories.getFragmentFactory builds from this fragment
		// and the superclass default serves ViewModels requested without their own factory.
		return cf.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@CallSuper
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// These repeat work onAttach(Activity) already did when androidx forwarded to it for an
		// activity host; the null and flag checks skip them.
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
		// Captured before ensureContext fills the field; null means first attach, else df.FragmentComponentManager.findActivity of
		// it is compared with this activity.
		final ContextWrapper contextWrapper = this.contextWrapper;
		// checkState throws IllegalStateException with this message when the condition fails.
		dagger.hilt.internal.Preconditions.checkState(
			contextWrapper == null || df.FragmentComponentManager.findActivity(contextWrapper) == activity,
			"onAttach called multiple times with different Context! Hilt Fragments should"
				+ " not be retained.");
		ensureContext();
		inject();
	}
}
