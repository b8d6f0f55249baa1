/*
 * Binds the mb_fragment_select_plan layout, exposing its button, images, product list and labels
 * as typed final fields. There is only the three-argument inflate, which inflates the layout and
 * passes its root to bind. bind resolves eight children in order and either constructs the binding
 * or throws naming the first missing id.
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

public final class SelectPlanBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the given view to ConstraintLayout, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton backHome;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView stepImage;

  /**
   * Only the reference is held here. Nothing in this class sets an adapter or layout manager on
   * the list.
   */
  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final TextView subscriptionsTitle;

  @NonNull
  public final TextView choosePayLabel;

  @NonNull
  public final TextView choosePlanLabel;

  @NonNull
  public final TextView finishLabel;

  /**
   * Here, unlike the carousel bindings, the parameter order matches the field order.
   */
  public SelectPlanBinding(@NonNull ConstraintLayout rootView, @NonNull SafeButton backHome,
      @NonNull ImageView btnBack, @NonNull ImageView stepImage, @NonNull RecyclerView productsList,
      @NonNull TextView subscriptionsTitle, @NonNull TextView choosePayLabel,
      @NonNull TextView choosePlanLabel, @NonNull TextView finishLabel) {
    this.rootView = rootView;
    this.backHome = backHome;
    this.btnBack = btnBack;
    this.stepImage = stepImage;
    this.productsList = productsList;
    this.subscriptionsTitle = subscriptionsTitle;
    this.choosePayLabel = choosePayLabel;
    this.choosePlanLabel = choosePlanLabel;
    this.finishLabel = finishLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, so the returned view is the layout root
    // that bind expects.
    View root = inflater.inflate(R.layout.mb_fragment_select_plan, parent, false);
    // Attaching by hand keeps root as the layout root; an inflater-side attach would return the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPlanBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks to the throw with id still set, so the first missing view in this
    // order is named.
    missingId: {
      id = R.id.back_home;
      SafeButton backHome = ViewBindings.findChildViewById(rootView, id);
      if (backHome == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.img_step;
      ImageView stepImage = ViewBindings.findChildViewById(rootView, id);
      if (stepImage == null) {
        break missingId;
      }

      id = R.id.rv_products;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.title_subscriptions;
      TextView subscriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTitle == null) {
        break missingId;
      }

      id = R.id.tv_choose_pay;
      TextView choosePayLabel = ViewBindings.findChildViewById(rootView, id);
      if (choosePayLabel == null) {
        break missingId;
      }

      id = R.id.tv_choose_plan;
      TextView choosePlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (choosePlanLabel == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView finishLabel = ViewBindings.findChildViewById(rootView, id);
      if (finishLabel == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every field of the binding is set.
      return new SelectPlanBinding((ConstraintLayout) rootView, backHome, btnBack, stepImage,
          productsList, subscriptionsTitle, choosePayLabel, choosePlanLabel, finishLabel);
    }
    // Throws with the id's resource name rather than returning null, matching the @NonNull return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
