/*
 * Inflates mb_fragment_guest_subscription and keeps its FrameLayout root and the view with id
 * loading_view. The lookup happens inline in inflate through findViewById, with no separate bind
 * step.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.zenvivex.laligatv.R;

/** Binding of mb_fragment_guest_subscription: the subscription step shown while its state is worked out. */
public final class MbGuestSubscriptionBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;
  @NonNull public final View loadingView;

  private MbGuestSubscriptionBinding(@NonNull FrameLayout rootView, @NonNull View loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MbGuestSubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_fragment_guest_subscription, parent, false);
    // Attaching is done by hand after a detached inflate, so a null parent with attachToParent
    // true fails here.
    if (attachToParent) parent.addView(root);
    // The cast needs the layout's root to be a FrameLayout.
    return new MbGuestSubscriptionBinding((FrameLayout) root, root.findViewById(R.id.loading_view));
  }
}
