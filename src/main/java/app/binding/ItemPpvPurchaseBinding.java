/*
 * Gives typed access to the views of one purchase row built from mb_item_ppv_purchase. inflate
 * creates the row and passes it to bind, which looks up six children by id in a fixed order. It
 * constructs the binding only when all six are present; otherwise it throws a NullPointerException
 * naming the first absent id. The constructor stores what it is given without checks, so bind is
 * the path that guarantees every field refers to a real view.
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

public final class ItemPpvPurchaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvCancelled;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a plain View, so any view type with id v_separator satisfies the lookup.
   */
  @NonNull
  public final View vSeparator;

  public ItemPpvPurchaseBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivOptions,
      @NonNull TextView tvCancelled, @NonNull TextView tvDate, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle, @NonNull View vSeparator) {
    this.root = root;
    this.ivOptions = ivOptions;
    this.tvCancelled = tvCancelled;
    this.tvDate = tvDate;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPpvPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_item_ppv_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPpvPurchaseBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each id is written before its lookup, so a break leaves id holding the view that was not
    // found. For example, if iv_options and tv_cancelled are found but tv_date is absent, the
    // break happens while id is tv_date, and the message names tv_date.
    missingId: {
      id = R.id.iv_options;
      ImageView ivOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivOptions == null) {
        break missingId;
      }

      id = R.id.tv_cancelled;
      TextView tvCancelled = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelled == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_separator;
      View vSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vSeparator == null) {
        break missingId;
      }

      return new ItemPpvPurchaseBinding((ConstraintLayout) rootView, ivOptions, tvCancelled, tvDate,
          tvPrice, tvTitle, vSeparator);
    }
    // getResourceName yields the full package:type/entry form, so the message reads "Missing
    // required view with ID: " followed by that name, ending in id/tv_date in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
