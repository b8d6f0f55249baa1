/*
 * Binds the views of the mb_selector_deportes_suscriptions layout to typed final fields:
 * navigation and step images, a purchase button, a RecyclerView, several texts, and an included
 * section wrapped in its own nested binding. inflate builds the layout and delegates to bind. bind
 * checks ten children in a fixed order and throws at the first absent one. The included section is
 * bound as soon as it is found, so its binding is complete before the remaining lookups run.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class SelectorDeportesSubscriptionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final SafeButton btnBuySubscription;

  @NonNull
  public final ImageView imgStep;

  /**
   * Holds a nested binding instead of a View. The included layout's views are reached through that
   * binding's fields, and its root through its getRoot().
   */
  @NonNull
  public final InterestedSectionBinding lastItem;

  /**
   * The RecyclerView found under R.id.rv_sports_subscriptions. This binding does not set an
   * adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView sportsSubscriptions;

  @NonNull
  public final TextView titleSubscriptions;

  @NonNull
  public final TextView tvChoosePay;

  @NonNull
  public final TextView tvChoosePlan;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvSubscriptionButton;

  public SelectorDeportesSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull SafeButton btnBuySubscription,
      @NonNull ImageView imgStep, @NonNull InterestedSectionBinding lastItem,
      @NonNull RecyclerView sportsSubscriptions, @NonNull TextView titleSubscriptions,
      @NonNull TextView tvChoosePay, @NonNull TextView tvChoosePlan, @NonNull TextView tvFinish,
      @NonNull TextView tvSubscriptionButton) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBuySubscription = btnBuySubscription;
    this.imgStep = imgStep;
    this.lastItem = lastItem;
    this.sportsSubscriptions = sportsSubscriptions;
    this.titleSubscriptions = titleSubscriptions;
    this.tvChoosePay = tvChoosePay;
    this.tvChoosePlan = tvChoosePlan;
    this.tvFinish = tvFinish;
    this.tvSubscriptionButton = tvSubscriptionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectorDeportesSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters at inflation but receives the view only through the
    // addView below. A null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.mb_selector_deportes_suscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectorDeportesSubscriptionsBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves id at the ID that failed, and the code after the block reports that ID.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_buy_subscription;
      SafeButton btnBuySubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnBuySubscription == null) {
        break missingId;
      }

      id = R.id.img_step;
      ImageView imgStep = ViewBindings.findChildViewById(rootView, id);
      if (imgStep == null) {
        break missingId;
      }

      id = R.id.last_item;
      // last_item is first fetched as a plain View so that its own absence is reported through the
      // missing-ID path. The nested bind then runs before the later lookups, and any exception it
      // throws leaves this method directly rather than through that path.
      View lastItem = ViewBindings.findChildViewById(rootView, id);
      if (lastItem == null) {
        break missingId;
      }
      // The included layout is bound through its own binding class
      InterestedSectionBinding binding_lastItem = InterestedSectionBinding.bind(lastItem);

      id = R.id.rv_sports_subscriptions;
      RecyclerView sportsSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (sportsSubscriptions == null) {
        break missingId;
      }

      id = R.id.title_subscriptions;
      TextView titleSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (titleSubscriptions == null) {
        break missingId;
      }

      id = R.id.tv_choose_pay;
      TextView tvChoosePay = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePay == null) {
        break missingId;
      }

      id = R.id.tv_choose_plan;
      TextView tvChoosePlan = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePlan == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_subscription_button;
      TextView tvSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all ten lookups pass, so a wrongly typed
      // root surfaces as ClassCastException here.
      return new SelectorDeportesSubscriptionsBinding((ConstraintLayout) rootView, btnBack,
          btnBuySubscription, imgStep, binding_lastItem, sportsSubscriptions, titleSubscriptions,
          tvChoosePay, tvChoosePlan, tvFinish, tvSubscriptionButton);
    }
    // Example: if rv_sports_subscriptions is absent, id equals R.id.rv_sports_subscriptions at
    // this point. Lookups after it, such as title_subscriptions, are never tried on this call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
