/*
 * Binds the mb_purchase_subscription_fragment layout: a skip text, a loading row, and a frame for
 * subscription content, all under a ConstraintLayout root. inflate builds the tree without
 * attaching it, optionally adds it to parent, then calls bind. bind resolves btn_skip, ll_loading
 * and subscriptions_container in that order and throws on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class PurchaseSubscriptionFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final FrameLayout subscriptionsContainer;

  public PurchaseSubscriptionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSkip, @NonNull LinearLayout llLoading,
      @NonNull FrameLayout subscriptionsContainer) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.llLoading = llLoading;
    this.subscriptionsContainer = subscriptionsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSubscriptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root the parent's layout params;
    // attachToParent true then needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.mb_purchase_subscription_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSubscriptionFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_skip;
      // findChildViewById searches only below the root, so the root's own id is never matched
      // here.
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.subscriptions_container;
      FrameLayout subscriptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsContainer == null) {
        break missingId;
      }

      // The root cast happens last, so a root of the wrong type fails only after all three
      // children have been found.
      return new PurchaseSubscriptionFragmentBinding((ConstraintLayout) rootView, btnSkip,
          llLoading, subscriptionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking ll_loading gives a message ending in id/ll_loading, and
    // subscriptions_container is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
