/*
 * Binds the mb_purchases_paused_sheet_dialog layout under a ConstraintLayout root: a sheet with
 * title, subtitle, image, close icon, and a continue button with its own label. inflate creates
 * the tree and defers to bind. bind checks six child ids in a fixed order and builds the holder
 * only when every one resolves. container is not a child but the root, reused under a second name.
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

public final class PurchasesPausedSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by id and typed as SafeButton directly, unlike ContinueButtonBinding, so its label is
   * reached through tvContinueButton on this holder.
   */
  @NonNull
  public final SafeButton btnContinue;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView sheetSubtitle;

  @NonNull
  public final TextView sheetTitle;

  @NonNull
  public final ImageView minimizedClose;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvContinueButton;

  public PurchasesPausedSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton btnContinue, @NonNull ImageView imageView,
      @NonNull TextView sheetSubtitle, @NonNull TextView sheetTitle,
      @NonNull ImageView minimizedClose, @NonNull ConstraintLayout container,
      @NonNull TextView tvContinueButton) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imageView = imageView;
    this.sheetSubtitle = sheetSubtitle;
    this.sheetTitle = sheetTitle;
    this.minimizedClose = minimizedClose;
    this.container = container;
    this.tvContinueButton = tvContinueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchasesPausedSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that addView below is the single place the root joins parent.
    View root = inflater.inflate(R.layout.mb_purchases_paused_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchasesPausedSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_continue;
      // The generic findChildViewById takes SafeButton from the assignment, so a child with this
      // id but of another type fails with ClassCastException rather than the missing-view error.
      SafeButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mb_sheet_subtitle;
      TextView sheetSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetSubtitle == null) {
        break missingId;
      }

      id = R.id.mb_sheet_title;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      id = R.id.minimized_close;
      ImageView minimizedClose = ViewBindings.findChildViewById(rootView, id);
      if (minimizedClose == null) {
        break missingId;
      }

      // Assigned between lookups but needs no null check, since it is the root cast to
      // ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // tv_continue_button is matched anywhere under the root, including inside btn_continue.
      id = R.id.tv_continue_button;
      TextView tvContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueButton == null) {
        break missingId;
      }

      return new PurchasesPausedSheetBinding((ConstraintLayout) rootView, btnContinue, imageView,
          sheetSubtitle, sheetTitle, minimizedClose, container, tvContinueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, so fixing it may reveal the next missing one on the
    // following bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
