/*
 * Binds an empty-product error layout: a button, an image, title and body texts, a close image and
 * a button label, plus the root. inflate passes the new tree to bind. bind checks each child id in
 * order and throws naming the first one missing. The root layout is exposed twice, as rootView and
 * as root, and both fields refer to the same object.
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

public final class ProductEmptyErrorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton continueButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView mbSheetBody;

  @NonNull
  public final TextView mbSheetTitle;

  @NonNull
  public final ImageView minimizedClose;

  /**
   * Same object as rootView; bind fills both from one cast of the view it receives.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvContinueButton;

  public ProductEmptyErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton continueButton, @NonNull ImageView imageView,
      @NonNull TextView mbSheetBody, @NonNull TextView mbSheetTitle,
      @NonNull ImageView minimizedClose, @NonNull ConstraintLayout root,
      @NonNull TextView tvContinueButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.imageView = imageView;
    this.mbSheetBody = mbSheetBody;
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
  public static ProductEmptyErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root. parent may be null only when
    // attachToParent is false, since addView is called on it otherwise.
    View root = inflater.inflate(R.layout.mb_fragment_product_empty_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductEmptyErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if btn_continue exists but imageView does not, the block is left with id equal to
      // R.id.imageView, and the message reports that id.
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

      id = R.id.mb_sheet_body;
      TextView mbSheetBody = ViewBindings.findChildViewById(rootView, id);
      if (mbSheetBody == null) {
        break missingId;
      }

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

      // Taken from the root itself rather than by lookup, so it can never be the missing view; the
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_continue_button;
      TextView tvContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueButton == null) {
        break missingId;
      }

      return new ProductEmptyErrorBinding((ConstraintLayout) rootView, continueButton, imageView,
          mbSheetBody, mbSheetTitle, minimizedClose, root, tvContinueButton);
    }
    // Only reachable after a break, so id is the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
