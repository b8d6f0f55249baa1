/*
 * Binds the disable-subscription sheet layout, R.layout.mb_sheet_disable_subscription, exposing
 * one ImageView and two TextViews through final fields. inflate creates the tree and passes the
 * root to bind. bind checks the three ids in order and either builds the binding or throws, naming
 * the first id that is absent.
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

public final class DisableSubscriptionSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as ImageView, so the view with id ll_cancel must be an ImageView. Any other class
   * fails in bind with ClassCastException.
   */
  @NonNull
  public final ImageView llCancel;

  @NonNull
  public final TextView sheetdialogSubscriptionsSubtitle;

  @NonNull
  public final TextView sheetdialogSubscriptionsTitle;

  public DisableSubscriptionSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView llCancel, @NonNull TextView sheetdialogSubscriptionsSubtitle,
      @NonNull TextView sheetdialogSubscriptionsTitle) {
    this.rootView = rootView;
    this.llCancel = llCancel;
    this.sheetdialogSubscriptionsSubtitle = sheetdialogSubscriptionsSubtitle;
    this.sheetdialogSubscriptionsTitle = sheetdialogSubscriptionsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisableSubscriptionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_sheet_disable_subscription, parent, false);
    // Attachment happens only after inflation, so bind runs on the same root either way. With
    // attachToParent true and a null parent, this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisableSubscriptionSheetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.ll_cancel;
      ImageView llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.sheetdialog_subscriptions_subtitle;
      TextView sheetdialogSubscriptionsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetdialogSubscriptionsSubtitle == null) {
        break missingId;
      }

      id = R.id.sheetdialog_subscriptions_title;
      TextView sheetdialogSubscriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetdialogSubscriptionsTitle == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root other than a
      // ConstraintLayout throws ClassCastException here.
      return new DisableSubscriptionSheetBinding((ConstraintLayout) rootView, llCancel,
          sheetdialogSubscriptionsSubtitle, sheetdialogSubscriptionsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
