/*
 * Binds a small tag layout with a check image, a purchased container, and currency and purchased
 * text labels. inflate builds it from its layout resource and calls bind. bind resolves four
 * descendants in order and throws naming the first missing id. The root ConstraintLayout doubles
 * as the container field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class TagPpvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  /**
   * Same object as rootView, since bind takes both from the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout llPurchased;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvPurchased;

  public TagPpvBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ConstraintLayout container, @NonNull LinearLayout llPurchased,
      @NonNull TextView tvCurrency, @NonNull TextView tvPurchased) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.container = container;
    this.llPurchased = llPurchased;
    this.tvCurrency = tvCurrency;
    this.tvPurchased = tvPurchased;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static TagPpvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_tag_ppv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagPpvBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // If iv_check and tv_currency are both absent, the break happens here and the message names
      // iv_check.
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // Taken from the root by cast because the lookups only search below the root. This throws
      // ClassCastException for any other root type, and only after iv_check was found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ll_purchased;
      LinearLayout llPurchased = ViewBindings.findChildViewById(rootView, id);
      if (llPurchased == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_purchased;
      TextView tvPurchased = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchased == null) {
        break missingId;
      }

      return new TagPpvBinding((ConstraintLayout) rootView, ivCheck, container, llPurchased,
          tvCurrency, tvPurchased);
    }
    // Builds the message from the id of the failing lookup; a missing ll_purchased, for example,
    // yields that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
