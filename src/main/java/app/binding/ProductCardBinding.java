/*
 * Base data binding for a product card in mb_item_card_group. It holds 14 views, every one handed
 * in through the constructor by a generated subclass and stored in a final field. The class
 * declares no variables and no logic of its own; the subclass does the binding passes.
 */
package app.binding;

import android.view.View;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * A product card (mb_item_card_group); SubscriptionProductBinding fills it.
 */
public abstract class ProductCardBinding extends ViewDataBinding {
  @NonNull
  public final SafeButton buyButton;

  @NonNull
  public final TextView footerOffer;

  @NonNull
  public final ImageView iconRecomended;

  @NonNull
  public final ImageView ivSubscriptionLogo;

  @NonNull
  public final LinearLayout llDisccount;

  @NonNull
  public final LinearLayout llRecomended;

  @NonNull
  public final TextView recomendado;

  @NonNull
  public final RecyclerView featuresList;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView priceSubtitle;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView buyButtonText;

  /**
   * Each argument is stored in the field of the same name. Seven parameters are TextViews, so
   * swapping two of them in a subclass call still compiles but wires, for example, price to
   * priceSubtitle.
   */
  protected ProductCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SafeButton buyButton,
      TextView footerOffer,
      ImageView iconRecomended,
      ImageView ivSubscriptionLogo,
      LinearLayout llDisccount,
      LinearLayout llRecomended,
      TextView recomendado,
      RecyclerView featuresList,
      ConstraintLayout cardLayout,
      TextView description,
      TextView priceSubtitle,
      TextView discountText,
      TextView price,
      TextView buyButtonText) {
    // _localFieldCount is how many observable fields the subclass tracks, and the base sizes its
    // listener storage from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.buyButton = buyButton;
    this.footerOffer = footerOffer;
    this.iconRecomended = iconRecomended;
    this.ivSubscriptionLogo = ivSubscriptionLogo;
    this.llDisccount = llDisccount;
    this.llRecomended = llRecomended;
    this.recomendado = recomendado;
    this.featuresList = featuresList;
    this.cardLayout = cardLayout;
    this.description = description;
    this.priceSubtitle = priceSubtitle;
    this.discountText = discountText;
    this.price = price;
    this.buyButtonText = buyButtonText;
  }
}
