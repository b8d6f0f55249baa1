/*
 * Binds the mb_sheet_generic_suscription layout to typed fields: a LinearLayout root holding an
 * image, a cancel ImageView and three text views. inflate builds the view tree and passes it to
 * bind, which looks up five ids in order and throws, naming the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class SubscriptionSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBottomsheetSubscriptionsImage;

  /**
   * Typed ImageView: bind assigns the ll_cancel view to this type, so a view of another class
   * under that id throws ClassCastException.
   */
  @NonNull
  public final ImageView llCancel;

  /**
   * Not a separate view; bind takes it from the root, so llContent and rootView are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvBottomsheetSubscriptionsFooter;

  @NonNull
  public final TextView tvSheetdialogSubscriptionsSubtitle;

  @NonNull
  public final TextView tvSheetdialogSubscriptionsTitle;

  public SubscriptionSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBottomsheetSubscriptionsImage, @NonNull ImageView llCancel,
      @NonNull LinearLayout llContent, @NonNull TextView tvBottomsheetSubscriptionsFooter,
      @NonNull TextView tvSheetdialogSubscriptionsSubtitle,
      @NonNull TextView tvSheetdialogSubscriptionsTitle) {
    this.rootView = rootView;
    this.ivBottomsheetSubscriptionsImage = ivBottomsheetSubscriptionsImage;
    this.llCancel = llCancel;
    this.llContent = llContent;
    this.tvBottomsheetSubscriptionsFooter = tvBottomsheetSubscriptionsFooter;
    this.tvSheetdialogSubscriptionsSubtitle = tvSheetdialogSubscriptionsSubtitle;
    this.tvSheetdialogSubscriptionsTitle = tvSheetdialogSubscriptionsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params, since attachToRoot is false. When
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.mb_sheet_generic_suscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionSheetBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception below names the view that failed.
    int id;
    missingId: {
      id = R.id.iv_bottomsheet_subscriptions_image;
      ImageView ivBottomsheetSubscriptionsImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomsheetSubscriptionsImage == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      ImageView llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById searches only below rootView. A root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.tv_bottomsheet_subscriptions_footer;
      TextView tvBottomsheetSubscriptionsFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomsheetSubscriptionsFooter == null) {
        break missingId;
      }

      id = R.id.tv_sheetdialog_subscriptions_subtitle;
      TextView tvSheetdialogSubscriptionsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetdialogSubscriptionsSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_sheetdialog_subscriptions_title;
      TextView tvSheetdialogSubscriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetdialogSubscriptionsTitle == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as llContent. Every other argument was
      // null-checked above.
      return new SubscriptionSheetBinding((LinearLayout) rootView, ivBottomsheetSubscriptionsImage,
          llCancel, llContent, tvBottomsheetSubscriptionsFooter, tvSheetdialogSubscriptionsSubtitle,
          tvSheetdialogSubscriptionsTitle);
    }
    // Reached only by a break. For example, if tv_sheetdialog_subscriptions_subtitle is missing,
    // the message ends with package:id/tv_sheetdialog_subscriptions_subtitle, and the title id is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
