/*
 * Base data binding for a product-group card in item_card_productgroup. It keeps 14 views that
 * SubscriptionItemBindingImpl takes from its mapped slot array and passes in through the
 * constructor. The class only stores the views; a view holder reads the public fields to fill the
 * card.
 */
package app.binding;

import android.view.View;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A product-group card (item_card_productgroup), read by app.product.list.SubscriptionViewHolder;
 * the data-binding mapper fills it through SubscriptionItemBindingImpl.
 */
public abstract class ProductGroupItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentIcons;

  @NonNull
  public final TextView footerOffer;

  @NonNull
  public final ImageView ivCompetitions;

  @NonNull
  public final ImageView ivSubscriptionLogo;

  @NonNull
  public final LinearLayout llDisccount;

  @NonNull
  public final LinearLayout llRatePlan;

  @NonNull
  public final LinearLayout llRecomended;

  @NonNull
  public final RecyclerView offersList;

  @NonNull
  public final ConstraintLayout subscriptionLayout;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvRatePlan;

  /**
   * The parameter order does not follow slot numbers; the subclass reorders them. For example,
   * contentIcons comes first here but is slot 8, and subscriptionLayout is slot 1. Six of the
   * parameters are TextViews, so a mix-up among them compiles silently.
   */
  protected ProductGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentIcons,
      TextView footerOffer,
      ImageView ivCompetitions,
      ImageView ivSubscriptionLogo,
      LinearLayout llDisccount,
      LinearLayout llRatePlan,
      LinearLayout llRecomended,
      RecyclerView offersList,
      ConstraintLayout subscriptionLayout,
      TextView tvDescription,
      TextView tvDiscount,
      TextView tvPrice,
      TextView tvPriceUnit,
      TextView tvRatePlan) {
    // Each view is stored once and never reassigned, so callers can hold the fields for the card's
    // whole lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentIcons = contentIcons;
    this.footerOffer = footerOffer;
    this.ivCompetitions = ivCompetitions;
    this.ivSubscriptionLogo = ivSubscriptionLogo;
    this.llDisccount = llDisccount;
    this.llRatePlan = llRatePlan;
    this.llRecomended = llRecomended;
    this.offersList = offersList;
    this.subscriptionLayout = subscriptionLayout;
    this.tvDescription = tvDescription;
    this.tvDiscount = tvDiscount;
    this.tvPrice = tvPrice;
    this.tvPriceUnit = tvPriceUnit;
    this.tvRatePlan = tvRatePlan;
  }
}
