/*
 * Binds mobile_fragment_subscription, a ConstraintLayout root wrapping one FragmentContainerView.
 * inflate creates the tree detached, attaches it on request, and passes it to bind. bind looks up
 * the container by ID and throws naming it if absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class SubscriptionFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The container view that hosts child fragments; it must carry the ID
   * nav_host_subscription_fragment for bind to succeed.
   */
  @NonNull
  public final FragmentContainerView navHostSubscriptionFragment;

  public SubscriptionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostSubscriptionFragment) {
    this.rootView = rootView;
    this.navHostSubscriptionFragment = navHostSubscriptionFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_fragment_subscription, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nav_host_subscription_fragment;
      FragmentContainerView navHostSubscriptionFragment =
          ViewBindings.findChildViewById(rootView, id);
      if (navHostSubscriptionFragment == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens after the lookup, and a different root type throws
      // ClassCastException.
      return new SubscriptionFragmentBinding((ConstraintLayout) rootView,
          navHostSubscriptionFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
