/*
 * Binds a purchase success sheet layout: a continue button, an image, a title, a close image and a
 * button label, plus the root. bind is reached either directly or through inflate, and checks the
 * children by id in a fixed order. bind throws with the first missing id instead of returning a
 * partly filled binding. The root is held in both rootView and root.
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

public final class PurchaseSuccessSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton continueButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView mbSheetTitle;

  @NonNull
  public final ImageView minimizedClose;

  /**
   * Same ConstraintLayout as rootView, set from the cast in bind.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvContinueButton;

  public PurchaseSuccessSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton continueButton, @NonNull ImageView imageView,
      @NonNull TextView mbSheetTitle, @NonNull ImageView minimizedClose,
      @NonNull ConstraintLayout root, @NonNull TextView tvContinueButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.imageView = imageView;
    this.mbSheetTitle = mbSheetTitle;
    this.minimizedClose = minimizedClose;
    this.root = root;
    this.tvContinueButton = tvContinueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSuccessSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind is given the sheet root. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.mb_sheet_purchase_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSuccessSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_continue;
      SafeButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Example: if btn_continue and imageView are found but mb_sheet_title is not, id is
      // R.id.mb_sheet_title at the break, and the exception names it.
      id = R.id.mb_sheet_title;
      TextView mbSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (mbSheetTitle == null) {
        break missingId;
      }

      id = R.id.minimized_close;
      ImageView minimizedClose = ViewBindings.findChildViewById(rootView, id);
      if (minimizedClose == null) {
        break missingId;
      }

      // Obtained by casting the root, so it needs no null check; a non-ConstraintLayout root
      // throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_continue_button;
      TextView tvContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueButton == null) {
        break missingId;
      }

      return new PurchaseSuccessSheetBinding((ConstraintLayout) rootView, continueButton, imageView,
          mbSheetTitle, minimizedClose, root, tvContinueButton);
    }
    // Reached only by a break, so id is the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
