/*
 * Holds typed references to the views of the subscription-period screen, so callers avoid repeated
 * lookups. inflate builds the view tree from mb_fragment_choose_subscription_period, optionally
 * adds it to a parent, and hands the root to bind. bind resolves each required child by ID in a
 * fixed order. It then either builds the object or throws, naming the first absent ID. All fields
 * are final and set once in the constructor, so an instance stays tied to the one view tree it was
 * bound against.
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

public final class ChooseSubscriptionPeriodBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind obtains it by casting the passed view, so
   * the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final SafeButton btnContinue;

  @NonNull
  public final ImageView imgStep;

  @NonNull
  public final RecyclerView rvSubscriptions;

  @NonNull
  public final TextView titleMethodPayment;

  @NonNull
  public final TextView tvChoosePay;

  @NonNull
  public final TextView tvChoosePlan;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvSubscriptionButton;

  @NonNull
  public final TextView tvSubscriptionName;

  public ChooseSubscriptionPeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull SafeButton btnContinue, @NonNull ImageView imgStep,
      @NonNull RecyclerView rvSubscriptions, @NonNull TextView titleMethodPayment,
      @NonNull TextView tvChoosePay, @NonNull TextView tvChoosePlan, @NonNull TextView tvFinish,
      @NonNull TextView tvSubscriptionButton, @NonNull TextView tvSubscriptionName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.imgStep = imgStep;
    this.rvSubscriptions = rvSubscriptions;
    this.titleMethodPayment = titleMethodPayment;
    this.tvChoosePay = tvChoosePay;
    this.tvChoosePlan = tvChoosePlan;
    this.tvFinish = tvFinish;
    this.tvSubscriptionButton = tvSubscriptionButton;
    this.tvSubscriptionName = tvSubscriptionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseSubscriptionPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root still gets layout parameters from
    // parent when one is given; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.mb_fragment_choose_subscription_period, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it directly
    // despite the @Nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseSubscriptionPeriodBinding bind(@NonNull View rootView) {
    // id always holds the most recently requested ID, so after a break it names the view that was
    // not found.
    int id;
    // Each lookup breaks out of this labelled block on null, so reaching the return means all ten
    // children were found.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      SafeButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.img_step;
      ImageView imgStep = ViewBindings.findChildViewById(rootView, id);
      if (imgStep == null) {
        break missingId;
      }

      id = R.id.rv_subscriptions;
      RecyclerView rvSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (rvSubscriptions == null) {
        break missingId;
      }

      id = R.id.title_method_payment;
      TextView titleMethodPayment = ViewBindings.findChildViewById(rootView, id);
      if (titleMethodPayment == null) {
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

      id = R.id.tv_subscription_name;
      TextView tvSubscriptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the supplied root is not a ConstraintLayout, and
      // that check happens only after every child lookup has succeeded.
      return new ChooseSubscriptionPeriodBinding((ConstraintLayout) rootView, btnBack, btnContinue,
          imgStep, rvSubscriptions, titleMethodPayment, tvChoosePay, tvChoosePlan, tvFinish,
          tvSubscriptionButton, tvSubscriptionName);
    }
    // getResourceName turns the numeric ID into its resource name so the error points at the
    // layout entry. For example, if tvFinish is absent, id still equals R.id.tv_finish and the
    // message ends with id/tv_finish.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
