/*
 * Binds mb_fragment_subscription_advertisement: a LinearLayout root holding a continue button and
 * a subscriptions layout, each wrapped by its own nested binding. inflate builds the tree and
 * optionally attaches it, then calls bind. bind finds btn_continue and layout_subscriptions_web in
 * order, handing each one to its nested bind before building the holder.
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

public final class SubscriptionAdvertisementBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Wraps the view with id btn_continue; ContinueButtonBinding.bind requires that view to be a
   * SafeButton with a tv_continue_button child.
   */
  @NonNull
  public final ContinueButtonBinding continueButton;

  @NonNull
  public final SubscriptionsOnboardingBinding subscriptionsWeb;

  public SubscriptionAdvertisementBinding(@NonNull LinearLayout rootView,
      @NonNull ContinueButtonBinding continueButton,
      @NonNull SubscriptionsOnboardingBinding subscriptionsWeb) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.subscriptionsWeb = subscriptionsWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_fragment_subscription_advertisement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionAdvertisementBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_continue;
      View btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so a missing label inside the button is
      // reported ahead of a missing layout_subscriptions_web.
      ContinueButtonBinding continueButton = ContinueButtonBinding.bind(btnContinue);

      id = R.id.layout_subscriptions_web;
      View layoutSubscriptionsWeb = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscriptionsWeb == null) {
        break missingId;
      }
      SubscriptionsOnboardingBinding subscriptionsWeb = SubscriptionsOnboardingBinding.bind(layoutSubscriptionsWeb);

      // The LinearLayout cast is the last step, after both nested binds succeed.
      return new SubscriptionAdvertisementBinding((LinearLayout) rootView, continueButton,
          subscriptionsWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
