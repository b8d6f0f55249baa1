/*
 * Binds the product row layout, R.layout.mb_item_deportes, to fourteen typed child fields plus its
 * ConstraintLayout root. inflate creates the tree and passes the root to bind. bind looks up each
 * child by id in the order written and builds the binding only when all fourteen are found;
 * otherwise it throws, naming the first missing id. The fields are final, so one instance always
 * refers to the same views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class SportItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView freeTrial;

  @NonNull
  public final ImageView ivCollapseButton;

  @NonNull
  public final ImageView ivCompetitions;

  @NonNull
  public final ImageView ivSubscriptionLogo;

  @NonNull
  public final LinearLayout llDisccount;

  @NonNull
  public final LinearLayout llFreeTrial;

  @NonNull
  public final LinearLayout llInformation;

  /**
   * A second ConstraintLayout, distinct from rootView, reached through an id lookup under the root
   * rather than by casting it.
   */
  @NonNull
  public final ConstraintLayout productSportItem;

  @NonNull
  public final RecyclerView rvSubscriptionsFeatures;

  @NonNull
  public final TextView tvDesde;

  @NonNull
  public final TextView tvDisccount;

  @NonNull
  public final TextView tvOffer;

  /**
   * Declared as plain View, so any view class under v_divider_2 passes. Only its presence is
   * checked.
   */
  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vSelectedState;

  /**
   * The parameters are positional, and several share a type (four TextViews, three ImageViews,
   * three LinearLayouts). Swapping, say, tvDesde and tvOffer in a call would compile but wire the
   * wrong views.
   */
  public SportItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView freeTrial,
      @NonNull ImageView ivCollapseButton, @NonNull ImageView ivCompetitions,
      @NonNull ImageView ivSubscriptionLogo, @NonNull LinearLayout llDisccount,
      @NonNull LinearLayout llFreeTrial, @NonNull LinearLayout llInformation,
      @NonNull ConstraintLayout productSportItem,
      @NonNull RecyclerView rvSubscriptionsFeatures, @NonNull TextView tvDesde,
      @NonNull TextView tvDisccount, @NonNull TextView tvOffer, @NonNull View vDivider2,
      @NonNull View vSelectedState) {
    this.rootView = rootView;
    this.freeTrial = freeTrial;
    this.ivCollapseButton = ivCollapseButton;
    this.ivCompetitions = ivCompetitions;
    this.ivSubscriptionLogo = ivSubscriptionLogo;
    this.llDisccount = llDisccount;
    this.llFreeTrial = llFreeTrial;
    this.llInformation = llInformation;
    this.productSportItem = productSportItem;
    this.rvSubscriptionsFeatures = rvSubscriptionsFeatures;
    this.tvDesde = tvDesde;
    this.tvDisccount = tvDisccount;
    this.tvOffer = tvOffer;
    this.vDivider2 = vDivider2;
    this.vSelectedState = vSelectedState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the root is returned unattached, which suits callers that add it
    // to a parent themselves. The parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.mb_item_deportes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Any failed lookup jumps past the return to the throw. For example, if free_trial and
    // tv_offer are both absent, only free_trial is reported, because it is checked first.
    missingId: {
      id = R.id.free_trial;
      // The generic result is cast on assignment. A view of the wrong class under free_trial
      // raises ClassCastException instead of the missing-view error.
      TextView freeTrial = ViewBindings.findChildViewById(rootView, id);
      if (freeTrial == null) {
        break missingId;
      }

      id = R.id.iv_collapse_button;
      ImageView ivCollapseButton = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapseButton == null) {
        break missingId;
      }

      id = R.id.iv_competitions;
      ImageView ivCompetitions = ViewBindings.findChildViewById(rootView, id);
      if (ivCompetitions == null) {
        break missingId;
      }

      id = R.id.iv_subscription_logo;
      ImageView ivSubscriptionLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscriptionLogo == null) {
        break missingId;
      }

      id = R.id.ll_disccount;
      LinearLayout llDisccount = ViewBindings.findChildViewById(rootView, id);
      if (llDisccount == null) {
        break missingId;
      }

      id = R.id.ll_free_trial;
      LinearLayout llFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (llFreeTrial == null) {
        break missingId;
      }

      id = R.id.ll_information;
      LinearLayout llInformation = ViewBindings.findChildViewById(rootView, id);
      if (llInformation == null) {
        break missingId;
      }

      id = R.id.product_sport_item;
      // product_sport_item must be a ConstraintLayout for this assignment to succeed.
      ConstraintLayout productSportItem = ViewBindings.findChildViewById(rootView, id);
      if (productSportItem == null) {
        break missingId;
      }

      id = R.id.rv_subscriptions_features;
      // bind gives the RecyclerView no adapter or layout manager. Callers configure it after
      // binding.
      RecyclerView rvSubscriptionsFeatures = ViewBindings.findChildViewById(rootView, id);
      if (rvSubscriptionsFeatures == null) {
        break missingId;
      }

      id = R.id.tv_desde;
      TextView tvDesde = ViewBindings.findChildViewById(rootView, id);
      if (tvDesde == null) {
        break missingId;
      }

      id = R.id.tv_disccount;
      TextView tvDisccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDisccount == null) {
        break missingId;
      }

      id = R.id.tv_offer;
      TextView tvOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvOffer == null) {
        break missingId;
      }

      id = R.id.v_divider_2;
      View vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.v_selected_state;
      // Like vDivider2, typed as plain View, so this lookup only tests that the id exists in the
      // tree.
      View vSelectedState = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedState == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups succeed. A root of another class throws
      // ClassCastException here rather than a missing-view error.
      return new SportItemBinding((ConstraintLayout) rootView, freeTrial, ivCollapseButton,
          ivCompetitions, ivSubscriptionLogo, llDisccount, llFreeTrial, llInformation,
          productSportItem, rvSubscriptionsFeatures, tvDesde, tvDisccount, tvOffer, vDivider2,
          vSelectedState);
    }
    // Converts the id stored by the last attempted lookup into its resource name, so the message
    // names the exact view missing from mb_item_deportes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
