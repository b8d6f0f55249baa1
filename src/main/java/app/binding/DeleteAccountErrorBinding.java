/*
 * Binds the layout mb_error_suscription_delete_account, a ConstraintLayout holding a continue
 * button, title and body text, an image, a close icon, a list and a button label. inflate creates
 * it detached, attaches it on request, and calls bind. bind looks up each child by ID and throws
 * with the resource name of the first missing ID. Otherwise it returns an instance whose fields
 * point into that tree.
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

public final class DeleteAccountErrorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton btnContinue;

  /**
   * Refers to the same view object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView mbSheetBody;

  @NonNull
  public final TextView mbSheetTitle;

  @NonNull
  public final ImageView minimizedClose;

  @NonNull
  public final RecyclerView rvSuscriptions;

  @NonNull
  public final TextView tvContinueButton;

  public DeleteAccountErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton btnContinue, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ImageView imageView, @NonNull TextView mbSheetBody, @NonNull TextView mbSheetTitle,
      @NonNull ImageView minimizedClose, @NonNull RecyclerView rvSuscriptions,
      @NonNull TextView tvContinueButton) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.constraintLayout3 = constraintLayout3;
    this.imageView = imageView;
    this.mbSheetBody = mbSheetBody;
    this.mbSheetTitle = mbSheetTitle;
    this.minimizedClose = minimizedClose;
    this.rvSuscriptions = rvSuscriptions;
    this.tvContinueButton = tvContinueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_error_suscription_delete_account, parent, false);
    // attachToParent true needs a non-null parent because addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountErrorBinding bind(@NonNull View rootView) {
    // id records only looked-up IDs and the constraintLayout3 step leaves it unchanged, so the
    // error message always names a child that was searched for.
    int id;
    missingId: {
      id = R.id.btn_continue;
      SafeButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // No lookup happens here because the root itself is used. The cast throws ClassCastException
      // if the root is not a ConstraintLayout, after btn_continue is found but before the later
      // children are checked.
      ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView;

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

      id = R.id.rv_suscriptions;
      RecyclerView rvSuscriptions = ViewBindings.findChildViewById(rootView, id);
      if (rvSuscriptions == null) {
        break missingId;
      }

      id = R.id.tv_continue_button;
      TextView tvContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueButton == null) {
        break missingId;
      }

      return new DeleteAccountErrorBinding((ConstraintLayout) rootView, btnContinue,
          constraintLayout3, imageView, mbSheetBody, mbSheetTitle, minimizedClose, rvSuscriptions,
          tvContinueButton);
    }
    // For example, with minimized_close absent, id stays R.id.minimized_close and the message ends
    // with id/minimized_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
