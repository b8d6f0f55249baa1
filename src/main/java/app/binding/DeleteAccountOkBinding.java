/*
 * Gives typed, final-field access to the views of the mb_delete_account_ok layout: a logout
 * button, a title, a subtitle and a continue text. Callers get an instance from inflate, which
 * builds the layout and hands its root to bind, or from bind on a root they already hold. bind
 * looks up four children by ID and throws as soon as one is absent, so any instance it returns has
 * every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class DeleteAccountOkBinding implements ViewBinding {
  /**
   * Points to the same view as sheet, because bind passes the root for both arguments.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton btnLogout;

  @NonNull
  public final ConstraintLayout sheet;

  @NonNull
  public final TextView sheetSubtitle;

  @NonNull
  public final TextView sheetTitle;

  @NonNull
  public final TextView continueButton;

  public DeleteAccountOkBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton btnLogout, @NonNull ConstraintLayout sheet,
      @NonNull TextView sheetSubtitle, @NonNull TextView sheetTitle,
      @NonNull TextView continueButton) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.sheet = sheet;
    this.sheetSubtitle = sheetSubtitle;
    this.sheetTitle = sheetTitle;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountOkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view yet. The add happens below only on request, so parent must be non-null whenever
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.mb_delete_account_ok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountOkBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the ID that failed, which the
    // code after the block turns into the error message.
    missingId: {
      id = R.id.btn_logout;
      SafeButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      // The root view itself is the sheet container
      ConstraintLayout sheet = (ConstraintLayout) rootView;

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

      id = R.id.tv_continue_button;
      TextView continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The cast root goes in as both rootView and sheet, so getRoot() and the sheet field return
      // one object.
      return new DeleteAccountOkBinding(sheet, btnLogout, sheet,
          sheetSubtitle, sheetTitle, continueButton);
    }
    // Example: if mb_sheet_title is absent, id equals R.id.mb_sheet_title here, and the exception
    // message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
