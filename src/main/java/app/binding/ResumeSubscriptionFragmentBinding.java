/*
 * Binds seventeen views of the mb_resume_subscription_fragment layout to typed final fields: the
 * ConstraintLayout root, a back image, a step image, a purchase button, a nested container,
 * several texts and two plain views. inflate builds the layout and passes its root to bind, and
 * bind can also be called directly on a root obtained elsewhere. bind resolves sixteen children in
 * a fixed order and stops at the first absent one. Any instance it constructs therefore has every
 * field non-null, and its error always names the earliest missing ID in that order.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class ResumeSubscriptionFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final SafeButton btnBuySubscription;

  @NonNull
  public final TextView freeTrialText;

  @NonNull
  public final ImageView imgStep;

  @NonNull
  public final TextView priceName;

  @NonNull
  public final TextView purchaseName;

  /**
   * Filled from the view with ID R.id.purchase_subtitule, so a search for the field's spelling
   * will not find that ID in the layout.
   */
  @NonNull
  public final TextView purchaseSubtitle;

  /**
   * A nested ConstraintLayout found by ID. It is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout resumeContainer;

  @NonNull
  public final TextView subscriptionPeriod;

  @NonNull
  public final TextView titlePurchase;

  @NonNull
  public final TextView tvChoosePay;

  @NonNull
  public final TextView tvChoosePlan;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvSubscriptionButton;

  /**
   * Typed as plain View, so anything beyond View methods needs a cast by the caller; view2 is the
   * same.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  public ResumeSubscriptionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull SafeButton btnBuySubscription,
      @NonNull TextView freeTrialText, @NonNull ImageView imgStep, @NonNull TextView priceName,
      @NonNull TextView purchaseName, @NonNull TextView purchaseSubtitle,
      @NonNull ConstraintLayout resumeContainer, @NonNull TextView subscriptionPeriod,
      @NonNull TextView titlePurchase, @NonNull TextView tvChoosePay,
      @NonNull TextView tvChoosePlan, @NonNull TextView tvFinish,
      @NonNull TextView tvSubscriptionButton, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBuySubscription = btnBuySubscription;
    this.freeTrialText = freeTrialText;
    this.imgStep = imgStep;
    this.priceName = priceName;
    this.purchaseName = purchaseName;
    this.purchaseSubtitle = purchaseSubtitle;
    this.resumeContainer = resumeContainer;
    this.subscriptionPeriod = subscriptionPeriod;
    this.titlePurchase = titlePurchase;
    this.tvChoosePay = tvChoosePay;
    this.tvChoosePlan = tvChoosePlan;
    this.tvFinish = tvFinish;
    this.tvSubscriptionButton = tvSubscriptionButton;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResumeSubscriptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout parameters. The optional addView below
    // then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mb_resume_subscription_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResumeSubscriptionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a lookup fails and the break skips the return,
    // id names exactly the view that was missing.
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

      id = R.id.free_trial_text;
      TextView freeTrialText = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialText == null) {
        break missingId;
      }

      id = R.id.img_step;
      ImageView imgStep = ViewBindings.findChildViewById(rootView, id);
      if (imgStep == null) {
        break missingId;
      }

      id = R.id.price_name;
      TextView priceName = ViewBindings.findChildViewById(rootView, id);
      if (priceName == null) {
        break missingId;
      }

      id = R.id.purchase_name;
      TextView purchaseName = ViewBindings.findChildViewById(rootView, id);
      if (purchaseName == null) {
        break missingId;
      }

      // The resource ID is spelled purchase_subtitule while the field is purchaseSubtitle.
      id = R.id.purchase_subtitule;
      TextView purchaseSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSubtitle == null) {
        break missingId;
      }

      id = R.id.resume_container;
      ConstraintLayout resumeContainer = ViewBindings.findChildViewById(rootView, id);
      if (resumeContainer == null) {
        break missingId;
      }

      id = R.id.subscription_period;
      TextView subscriptionPeriod = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPeriod == null) {
        break missingId;
      }

      id = R.id.title_purchase;
      TextView titlePurchase = ViewBindings.findChildViewById(rootView, id);
      if (titlePurchase == null) {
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

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all sixteen lookups succeed. A
      // missing child is therefore reported before any ClassCastException from a differently typed
      // root.
      return new ResumeSubscriptionFragmentBinding((ConstraintLayout) rootView, btnBack,
          btnBuySubscription, freeTrialText, imgStep, priceName, purchaseName, purchaseSubtitle,
          resumeContainer, subscriptionPeriod, titlePurchase, tvChoosePay, tvChoosePlan, tvFinish,
          tvSubscriptionButton, view1, view2);
    }
    // Example: if both tv_finish and view2 are absent, the search stops at tv_finish because it is
    // checked first. The message names only tv_finish, and view2 is never looked up on this call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
