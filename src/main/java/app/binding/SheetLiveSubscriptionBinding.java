/*
 * Binds the layout mb_sheet_live_subscription, which holds two SafeButton actions, several texts,
 * a DateMatchdayView, plain line views and an image. inflate builds the tree and passes it to
 * bind. bind looks up sixteen children by id, in sorted order of their id names, and constructs
 * the binding only when every one exists. A missing child ends the search with a
 * NullPointerException naming it, and a child of an unexpected type fails with a
 * ClassCastException at its lookup. getRoot returns the ConstraintLayout the binding was built
 * from.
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
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView;

public final class SheetLiveSubscriptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SafeButton btnBuyPpv;

  /**
   * Despite its name, this is typed as a ConstraintLayout, a view group, and the lookup of
   * btn_separator requires that type.
   */
  @NonNull
  public final ConstraintLayout btnSeparator;

  @NonNull
  public final SafeButton btnSubscribe;

  @NonNull
  public final TextView centerSeparator;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final View leftLine;

  @NonNull
  public final LinearLayout linearLayout7;

  /**
   * Typed as an ImageView even though its ll prefix matches the LinearLayout field above, so the
   * view under ll_cancel must be an ImageView.
   */
  @NonNull
  public final ImageView llCancel;

  @NonNull
  public final View rightLine;

  @NonNull
  public final TextView sheetdialogSubscriptionsSubtitle;

  @NonNull
  public final TextView sheetdialogSubscriptionsTitle;

  @NonNull
  public final TextView tvCompetitionName;

  /**
   * A DateMatchdayView rather than a TextView, so the view under tv_date must be of that type or
   * bind throws a ClassCastException.
   */
  @NonNull
  public final DateMatchdayView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPpvButton;

  @NonNull
  public final TextView tvSportName;

  /**
   * Assigns all seventeen references without checks; bind is the path that guarantees each one was
   * actually found in the layout.
   */
  public SheetLiveSubscriptionBinding(@NonNull ConstraintLayout root, @NonNull SafeButton btnBuyPpv,
      @NonNull ConstraintLayout btnSeparator, @NonNull SafeButton btnSubscribe,
      @NonNull TextView centerSeparator, @NonNull ImageView ivVideo, @NonNull View leftLine,
      @NonNull LinearLayout linearLayout7, @NonNull ImageView llCancel, @NonNull View rightLine,
      @NonNull TextView sheetdialogSubscriptionsSubtitle,
      @NonNull TextView sheetdialogSubscriptionsTitle, @NonNull TextView tvCompetitionName,
      @NonNull DateMatchdayView tvDate, @NonNull TextView tvName, @NonNull TextView tvPpvButton,
      @NonNull TextView tvSportName) {
    this.root = root;
    this.btnBuyPpv = btnBuyPpv;
    this.btnSeparator = btnSeparator;
    this.btnSubscribe = btnSubscribe;
    this.centerSeparator = centerSeparator;
    this.ivVideo = ivVideo;
    this.leftLine = leftLine;
    this.linearLayout7 = linearLayout7;
    this.llCancel = llCancel;
    this.rightLine = rightLine;
    this.sheetdialogSubscriptionsSubtitle = sheetdialogSubscriptionsSubtitle;
    this.sheetdialogSubscriptionsTitle = sheetdialogSubscriptionsTitle;
    this.tvCompetitionName = tvCompetitionName;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvPpvButton = tvPpvButton;
    this.tvSportName = tvSportName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SheetLiveSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can derive layout parameters. Attaching happens below
    // when requested, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.mb_sheet_live_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetLiveSubscriptionBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Assigning id before each lookup keeps the current id in scope after a break. Because the
    // sixteen checks run in sequence, if both tv_name and tv_sport_name are absent, tv_name comes
    // first and is the one reported.
    missingId: {
      id = R.id.btn_buy_ppv;
      SafeButton btnBuyPpv = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPpv == null) {
        break missingId;
      }

      id = R.id.btn_separator;
      ConstraintLayout btnSeparator = ViewBindings.findChildViewById(rootView, id);
      if (btnSeparator == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      SafeButton btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.center_separator;
      TextView centerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (centerSeparator == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.left_line;
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      // This id keeps its camel-case spelling, which places it between left_line and ll_cancel in
      // the sorted sequence of checks.
      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      ImageView llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.right_line;
      View rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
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

      id = R.id.tv_competition_name;
      TextView tvCompetitionName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompetitionName == null) {
        break missingId;
      }

      id = R.id.tv_date;
      DateMatchdayView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_ppv_button;
      TextView tvPpvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvPpvButton == null) {
        break missingId;
      }

      id = R.id.tv_sport_name;
      TextView tvSportName = ViewBindings.findChildViewById(rootView, id);
      if (tvSportName == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes only after every lookup has passed, so a root of another
      // type clears all sixteen checks and then throws a ClassCastException here.
      return new SheetLiveSubscriptionBinding((ConstraintLayout) rootView, btnBuyPpv, btnSeparator,
          btnSubscribe, centerSeparator, ivVideo, leftLine, linearLayout7, llCancel, rightLine,
          sheetdialogSubscriptionsSubtitle, sheetdialogSubscriptionsTitle, tvCompetitionName, tvDate,
          tvName, tvPpvButton, tvSportName);
    }
    // The message uses the full resource name from getResourceName, in the form package:id/entry,
    // so the entry part shows exactly which id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
