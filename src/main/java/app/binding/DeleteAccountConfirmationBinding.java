/*
 * Holds direct references to the views of the account-deletion confirmation layout so callers can
 * reach them without repeated lookups. inflate creates the view tree from the layout resource and
 * hands it to bind. bind looks up each required descendant by id and stops at the first one that
 * is absent, throwing with that id's resource name; otherwise it passes every view to the
 * constructor. The object only stores references, and getRoot returns the same root view it was
 * built from.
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
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class DeleteAccountConfirmationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton btnCancel;

  @NonNull
  public final SafeButton btnContinue;

  /**
   * Refers to the same object as rootView, since bind fills both fields from the root view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imgComputer;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final LinearLayout llImageInfo;

  @NonNull
  public final LinearLayout llImageInfo2;

  @NonNull
  public final TextView tvSheetSubtitle;

  @NonNull
  public final TextView tvSheetSubtitleRed;

  @NonNull
  public final TextView tvSheetTitle;

  @NonNull
  public final ImageView ivMinimizedClose;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContinueButton;

  /**
   * Stores the views as given without any checks; bind is the path that checks each lookup is
   * non-null before calling here.
   */
  public DeleteAccountConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton btnCancel, @NonNull SafeButton btnContinue,
      @NonNull ConstraintLayout container, @NonNull ImageView imgComputer,
      @NonNull ImageView imgUser, @NonNull LinearLayout llImageInfo,
      @NonNull LinearLayout llImageInfo2, @NonNull TextView tvSheetSubtitle,
      @NonNull TextView tvSheetSubtitleRed, @NonNull TextView tvSheetTitle,
      @NonNull ImageView ivMinimizedClose, @NonNull TextView tvCancel,
      @NonNull TextView tvContinueButton) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.container = container;
    this.imgComputer = imgComputer;
    this.imgUser = imgUser;
    this.llImageInfo = llImageInfo;
    this.llImageInfo2 = llImageInfo2;
    this.tvSheetSubtitle = tvSheetSubtitle;
    this.tvSheetSubtitleRed = tvSheetSubtitleRed;
    this.tvSheetTitle = tvSheetTitle;
    this.ivMinimizedClose = ivMinimizedClose;
    this.tvCancel = tvCancel;
    this.tvContinueButton = tvContinueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and then adds the root itself when attachToParent is true; passing
   * parent still lets the inflater build layout params for the root. When attachToParent is true,
   * parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static DeleteAccountConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_confirmation_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh tree, so a layout that lacks any required id fails here rather than
    // later.
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root whose descendants include all twelve looked-up ids. The root
   * itself is not among the views searched, which is why container is taken by cast. On the first
   * null lookup, control leaves the labelled block with id still holding that lookup's id.
   */
  @NonNull
  public static DeleteAccountConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in this fixed order, so when several views are absent only the first is
    // reported: with both btn_cancel and tv_cancel missing, the message names btn_cancel.
    missingId: {
      id = R.id.btn_cancel;
      SafeButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      SafeButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root of another type; it runs after the two
      // button lookups, so a missing button is reported first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.img_computer;
      ImageView imgComputer = ViewBindings.findChildViewById(rootView, id);
      if (imgComputer == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.ll_image_info;
      LinearLayout llImageInfo = ViewBindings.findChildViewById(rootView, id);
      if (llImageInfo == null) {
        break missingId;
      }

      id = R.id.ll_image_info_2;
      LinearLayout llImageInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (llImageInfo2 == null) {
        break missingId;
      }

      id = R.id.mb_sheet_subtitle;
      TextView tvSheetSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetSubtitle == null) {
        break missingId;
      }

      id = R.id.mb_sheet_subtitle_red;
      TextView tvSheetSubtitleRed = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetSubtitleRed == null) {
        break missingId;
      }

      id = R.id.mb_sheet_title;
      TextView tvSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetTitle == null) {
        break missingId;
      }

      id = R.id.minimized_close;
      ImageView ivMinimizedClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMinimizedClose == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_continue_button;
      TextView tvContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; rootView is passed for both the rootView
      // and container parameters.
      return new DeleteAccountConfirmationBinding((ConstraintLayout) rootView, btnCancel,
          btnContinue, container, imgComputer, imgUser, llImageInfo, llImageInfo2, tvSheetSubtitle,
          tvSheetSubtitleRed, tvSheetTitle, ivMinimizedClose, tvCancel, tvContinueButton);
    }
    // Converts the id left from the failed lookup into its full resource name, in the
    // package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
