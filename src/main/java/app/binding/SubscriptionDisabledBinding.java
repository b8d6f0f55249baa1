/*
 * Binds mb_fragment_subscription_disabled: a LinearLayout root with one subscriptions layout,
 * wrapped by SubscriptionsOnboardingBinding. inflate creates the tree, adds it to parent only on
 * request, and calls bind. bind throws, naming layout_subscriptions_web, if that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class SubscriptionDisabledBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SubscriptionsOnboardingBinding subscriptionsWeb;

  public SubscriptionDisabledBinding(@NonNull LinearLayout rootView,
      @NonNull SubscriptionsOnboardingBinding subscriptionsWeb) {
    this.rootView = rootView;
    this.subscriptionsWeb = subscriptionsWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; when attachToParent is true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.mb_fragment_subscription_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionDisabledBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.layout_subscriptions_web;
      View layoutSubscriptionsWeb = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscriptionsWeb == null) {
        break missingId;
      }
      // Any failure inside the nested bind surfaces from that call, not from the throw below.
      SubscriptionsOnboardingBinding subscriptionsWeb = SubscriptionsOnboardingBinding.bind(layoutSubscriptionsWeb);

      return new SubscriptionDisabledBinding((LinearLayout) rootView, subscriptionsWeb);
    }
    // With a single lookup, id can only be layout_subscriptions_web when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
