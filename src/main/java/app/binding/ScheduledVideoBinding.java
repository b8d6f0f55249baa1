/*
 * Holds typed references to the views of the scheduled-video screen layout, so callers reach each
 * view without their own id lookups. inflate builds the view tree from mb_fragment_scheduled_video
 * and hands its root to bind. bind looks up each required child by id in a fixed order, then
 * passes every result to the constructor. bind either returns a fully populated instance or throws
 * a NullPointerException naming the first id it could not find, so it never returns an instance
 * with a missing view. Two children, the subscription tag and the toolbar, are included layouts
 * and are wrapped in their own binding classes; the root FrameLayout is stored twice, as root and
 * rootFrame.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

import com.google.android.material.appbar.AppBarLayout;

import es.zenvivex.laligatv.mobile.features.views.components.MbPPVTagView;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

/**
 * Implements ViewBinding so that getRoot returns the layout's top FrameLayout; every field is
 * final and is set once by the constructor.
 */
public final class ScheduledVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * bind requires the view under btn_alert to be a SafeButton; the same holds for btn_buy_ppv,
   * btn_buy_subscription and btn_share.
   */
  @NonNull
  public final SafeButton btnAlert;

  @NonNull
  public final SafeButton btnBuyPpv;

  @NonNull
  public final SafeButton btnBuySubscription;

  @NonNull
  public final ConstraintLayout btnSeparator;

  @NonNull
  public final SafeButton btnShare;

  @NonNull
  public final TextView centerSeparator;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageAlert;

  @NonNull
  public final ImageView imageView;

  /**
   * Binding of the included subscription tag layout, built by SubscriptionTagBinding.bind on the
   * view found under include_tag_subscription, so that layout's own children are reached through
   * this object.
   */
  @NonNull
  public final SubscriptionTagBinding includeTagSubscription;

  @NonNull
  public final ImageView ivThumbnailVideoScheduled;

  @NonNull
  public final MbPPVTagView labelPpv;

  /**
   * Declared as a plain View, so any view class carrying the left_line id satisfies bind;
   * rightLine is treated the same way.
   */
  @NonNull
  public final View leftLine;

  @NonNull
  public final LinearLayout llAlertShare;

  @NonNull
  public final LinearLayout llButtonEvent;

  @NonNull
  public final LinearLayout llCountDown;

  @NonNull
  public final LinearLayout llCountDownTimer;

  @NonNull
  public final LinearLayout llDay;

  @NonNull
  public final LinearLayout llHour;

  @NonNull
  public final LinearLayout llMatchName;

  @NonNull
  public final LinearLayout llMinuts;

  @NonNull
  public final LinearLayout llPurchases;

  @NonNull
  public final LinearLayout llRelated;

  @NonNull
  public final LinearLayout llScheduled;

  @NonNull
  public final LinearLayout llSeconds;

  @NonNull
  public final LinearLayout llSportName;

  @NonNull
  public final TextView relatedTitle;

  @NonNull
  public final View rightLine;

  /**
   * Same FrameLayout as root; bind obtains it by casting rootView rather than by an id lookup.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final RecyclerView rvRelatedVideos;

  @NonNull
  public final TextView textAlert;

  /**
   * Binding of the included toolbar layout, built by ToolbarBinding.bind on the view found under
   * toolbar_layout.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView tvCompetitionName;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDayText;

  @NonNull
  public final TextView tvGoEvent;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvHourText;

  @NonNull
  public final TextView tvMatchday;

  @NonNull
  public final TextView tvMinuts;

  @NonNull
  public final TextView tvMinutsText;

  @NonNull
  public final TextView tvPpvButton;

  @NonNull
  public final TextView tvPurchasesDescription;

  @NonNull
  public final TextView tvPurchasesTitle;

  @NonNull
  public final TextView tvSeconds;

  @NonNull
  public final TextView tvSportName;

  @NonNull
  public final TextView tvStartsIn;

  @NonNull
  public final TextView tvSubscriptionButton;

  @NonNull
  public final TextView tvTextSeconds;

  @NonNull
  public final TextView tvThumbnailDate;

  @NonNull
  public final TextView tvThumbnailHour;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * Only stores references and performs no lookups or null checks itself, so any other caller must
   * pass views taken from one consistent hierarchy. Parameter order matches the call in bind, so
   * adding a view means changing the field, this signature and that call together.
   */
  public ScheduledVideoBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull SafeButton btnAlert, @NonNull SafeButton btnBuyPpv,
      @NonNull SafeButton btnBuySubscription, @NonNull ConstraintLayout btnSeparator,
      @NonNull SafeButton btnShare, @NonNull TextView centerSeparator,
      @NonNull TextView description, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imageAlert, @NonNull ImageView imageView,
      @NonNull SubscriptionTagBinding includeTagSubscription,
      @NonNull ImageView ivThumbnailVideoScheduled, @NonNull MbPPVTagView labelPpv,
      @NonNull View leftLine, @NonNull LinearLayout llAlertShare,
      @NonNull LinearLayout llButtonEvent, @NonNull LinearLayout llCountDown,
      @NonNull LinearLayout llCountDownTimer, @NonNull LinearLayout llDay,
      @NonNull LinearLayout llHour, @NonNull LinearLayout llMatchName,
      @NonNull LinearLayout llMinuts, @NonNull LinearLayout llPurchases,
      @NonNull LinearLayout llRelated, @NonNull LinearLayout llScheduled,
      @NonNull LinearLayout llSeconds, @NonNull LinearLayout llSportName,
      @NonNull TextView relatedTitle, @NonNull View rightLine, @NonNull FrameLayout rootFrame,
      @NonNull RecyclerView rvRelatedVideos, @NonNull TextView textAlert,
      @NonNull ToolbarBinding toolbarLayout, @NonNull TextView tvCompetitionName,
      @NonNull TextView tvDay, @NonNull TextView tvDayText, @NonNull TextView tvGoEvent,
      @NonNull TextView tvHour, @NonNull TextView tvHourText, @NonNull TextView tvMatchday,
      @NonNull TextView tvMinuts, @NonNull TextView tvMinutsText, @NonNull TextView tvPpvButton,
      @NonNull TextView tvPurchasesDescription, @NonNull TextView tvPurchasesTitle,
      @NonNull TextView tvSeconds, @NonNull TextView tvSportName, @NonNull TextView tvStartsIn,
      @NonNull TextView tvSubscriptionButton, @NonNull TextView tvTextSeconds,
      @NonNull TextView tvThumbnailDate, @NonNull TextView tvThumbnailHour,
      @NonNull TextView tvVideoTitle) {
    this.root = rootView;
    this.appbar = appbar;
    this.btnAlert = btnAlert;
    this.btnBuyPpv = btnBuyPpv;
    this.btnBuySubscription = btnBuySubscription;
    this.btnSeparator = btnSeparator;
    this.btnShare = btnShare;
    this.centerSeparator = centerSeparator;
    this.description = description;
    this.frameLayout = frameLayout;
    this.imageAlert = imageAlert;
    this.imageView = imageView;
    this.includeTagSubscription = includeTagSubscription;
    this.ivThumbnailVideoScheduled = ivThumbnailVideoScheduled;
    this.labelPpv = labelPpv;
    this.leftLine = leftLine;
    this.llAlertShare = llAlertShare;
    this.llButtonEvent = llButtonEvent;
    this.llCountDown = llCountDown;
    this.llCountDownTimer = llCountDownTimer;
    this.llDay = llDay;
    this.llHour = llHour;
    this.llMatchName = llMatchName;
    this.llMinuts = llMinuts;
    this.llPurchases = llPurchases;
    this.llRelated = llRelated;
    this.llScheduled = llScheduled;
    this.llSeconds = llSeconds;
    this.llSportName = llSportName;
    this.relatedTitle = relatedTitle;
    this.rightLine = rightLine;
    this.rootFrame = rootFrame;
    this.rvRelatedVideos = rvRelatedVideos;
    this.textAlert = textAlert;
    this.toolbarLayout = toolbarLayout;
    this.tvCompetitionName = tvCompetitionName;
    this.tvDay = tvDay;
    this.tvDayText = tvDayText;
    this.tvGoEvent = tvGoEvent;
    this.tvHour = tvHour;
    this.tvHourText = tvHourText;
    this.tvMatchday = tvMatchday;
    this.tvMinuts = tvMinuts;
    this.tvMinutsText = tvMinutsText;
    this.tvPpvButton = tvPpvButton;
    this.tvPurchasesDescription = tvPurchasesDescription;
    this.tvPurchasesTitle = tvPurchasesTitle;
    this.tvSeconds = tvSeconds;
    this.tvSportName = tvSportName;
    this.tvStartsIn = tvStartsIn;
    this.tvSubscriptionButton = tvSubscriptionButton;
    this.tvTextSeconds = tvTextSeconds;
    this.tvThumbnailDate = tvThumbnailDate;
    this.tvThumbnailHour = tvThumbnailHour;
    this.tvVideoTitle = tvVideoTitle;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers can use the root without a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Inflates the layout with parent supplied but not attached, so the parent's LayoutParams are
   * applied to the root without adding it; the root is added afterwards only when asked. With
   * attachToParent true the parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ScheduledVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would make LayoutInflater return the parent instead of the
    // layout root, which bind could not use; passing false always yields the layout's own root.
    View root = inflater.inflate(es.zenvivex.laligatv.R.layout.mb_fragment_scheduled_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a required view is missing the root has already
    // been added to the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Inflates nothing; it accepts any view that is a FrameLayout and whose descendants carry every
   * required id.
   */
  @NonNull
  public static ScheduledVideoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // A labelled block replaces a chain of nested ifs: any break jumps past the block's closing
    // brace and skips the return, so reaching the code after the block always means a lookup
    // failed. The label shares its name with the String declared after the block, which compiles
    // because labels and variables live in separate namespaces.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id. The result is typed by the assignment target, so a view with the right id but the
      // wrong class fails here with ClassCastException, not with the missing-view message.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_alert;
      SafeButton btnAlert = ViewBindings.findChildViewById(rootView, id);
      if (btnAlert == null) {
        break missingId;
      }

      id = R.id.btn_buy_ppv;
      SafeButton btnBuyPpv = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPpv == null) {
        break missingId;
      }

      id = R.id.btn_buy_subscription;
      SafeButton btnBuySubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnBuySubscription == null) {
        break missingId;
      }

      id = R.id.btn_separator;
      ConstraintLayout btnSeparator = ViewBindings.findChildViewById(rootView, id);
      if (btnSeparator == null) {
        break missingId;
      }

      id = R.id.btn_share;
      SafeButton btnShare = ViewBindings.findChildViewById(rootView, id);
      // Example: in a tree that has appbar and the four ids checked before this one but lacks
      // btn_share, execution breaks here with id holding R.id.btn_share; the exception then names
      // btn_share and no later id is checked.
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.center_separator;
      TextView centerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (centerSeparator == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.image_alert;
      ImageView imageAlert = ViewBindings.findChildViewById(rootView, id);
      if (imageAlert == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.include_tag_subscription;
      // Looked up as a plain View because it is the root of an included layout; its typed children
      // are reached through the binding built on the next step.
      View includeTagSubscription = ViewBindings.findChildViewById(rootView, id);
      if (includeTagSubscription == null) {
        break missingId;
      }
      // Any exception from SubscriptionTagBinding.bind propagates straight out of this method
      // rather than through the missingId path.
      SubscriptionTagBinding binding_includeTagSubscription = SubscriptionTagBinding.bind(includeTagSubscription);

      id = R.id.iv_thumbnail_video_scheduled;
      ImageView ivThumbnailVideoScheduled = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnailVideoScheduled == null) {
        break missingId;
      }

      id = R.id.labelPpv;
      MbPPVTagView labelPpv = ViewBindings.findChildViewById(rootView, id);
      if (labelPpv == null) {
        break missingId;
      }

      id = R.id.left_line;
      // Kept as View, so only the presence of the id is checked here, not the view's class.
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.ll_alert_share;
      LinearLayout llAlertShare = ViewBindings.findChildViewById(rootView, id);
      if (llAlertShare == null) {
        break missingId;
      }

      id = R.id.ll_button_event;
      LinearLayout llButtonEvent = ViewBindings.findChildViewById(rootView, id);
      if (llButtonEvent == null) {
        break missingId;
      }

      id = R.id.ll_countDown;
      LinearLayout llCountDown = ViewBindings.findChildViewById(rootView, id);
      if (llCountDown == null) {
        break missingId;
      }

      id = R.id.ll_countDown_timer;
      LinearLayout llCountDownTimer = ViewBindings.findChildViewById(rootView, id);
      if (llCountDownTimer == null) {
        break missingId;
      }

      id = R.id.ll_day;
      LinearLayout llDay = ViewBindings.findChildViewById(rootView, id);
      if (llDay == null) {
        break missingId;
      }

      id = R.id.ll_hour;
      LinearLayout llHour = ViewBindings.findChildViewById(rootView, id);
      if (llHour == null) {
        break missingId;
      }

      id = R.id.ll_match_name;
      LinearLayout llMatchName = ViewBindings.findChildViewById(rootView, id);
      if (llMatchName == null) {
        break missingId;
      }

      id = R.id.ll_minuts;
      LinearLayout llMinuts = ViewBindings.findChildViewById(rootView, id);
      if (llMinuts == null) {
        break missingId;
      }

      id = R.id.ll_purchases;
      LinearLayout llPurchases = ViewBindings.findChildViewById(rootView, id);
      if (llPurchases == null) {
        break missingId;
      }

      id = R.id.ll_related;
      LinearLayout llRelated = ViewBindings.findChildViewById(rootView, id);
      if (llRelated == null) {
        break missingId;
      }

      id = R.id.ll_scheduled;
      LinearLayout llScheduled = ViewBindings.findChildViewById(rootView, id);
      if (llScheduled == null) {
        break missingId;
      }

      id = R.id.ll_seconds;
      LinearLayout llSeconds = ViewBindings.findChildViewById(rootView, id);
      if (llSeconds == null) {
        break missingId;
      }

      id = R.id.ll_sport_name;
      LinearLayout llSportName = ViewBindings.findChildViewById(rootView, id);
      if (llSportName == null) {
        break missingId;
      }

      id = R.id.related_title;
      TextView relatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (relatedTitle == null) {
        break missingId;
      }

      id = R.id.right_line;
      View rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      // No lookup here: the root itself is this view, cast to FrameLayout. A root of any other
      // class throws ClassCastException at this point, after all the earlier lookups have already
      // passed.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.rv_related_videos;
      RecyclerView rvRelatedVideos = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedVideos == null) {
        break missingId;
      }

      id = R.id.text_alert;
      TextView textAlert = ViewBindings.findChildViewById(rootView, id);
      if (textAlert == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Looked up as a plain View for the same reason as the subscription tag: it is an included
      // layout, wrapped on the next step.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar binding is created before the remaining lookups, so a failure inside
      // ToolbarBinding.bind stops the method before tv_competition_name is checked.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      id = R.id.tv_competition_name;
      TextView tvCompetitionName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompetitionName == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_dayText;
      TextView tvDayText = ViewBindings.findChildViewById(rootView, id);
      if (tvDayText == null) {
        break missingId;
      }

      id = R.id.tv_goEvent;
      TextView tvGoEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvGoEvent == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_hourText;
      TextView tvHourText = ViewBindings.findChildViewById(rootView, id);
      if (tvHourText == null) {
        break missingId;
      }

      id = R.id.tv_matchday;
      TextView tvMatchday = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchday == null) {
        break missingId;
      }

      id = R.id.tv_minuts;
      TextView tvMinuts = ViewBindings.findChildViewById(rootView, id);
      if (tvMinuts == null) {
        break missingId;
      }

      id = R.id.tv_minutsText;
      TextView tvMinutsText = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutsText == null) {
        break missingId;
      }

      id = R.id.tv_ppv_button;
      TextView tvPpvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvPpvButton == null) {
        break missingId;
      }

      id = R.id.tv_purchases_description;
      TextView tvPurchasesDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasesDescription == null) {
        break missingId;
      }

      id = R.id.tv_purchases_title;
      TextView tvPurchasesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasesTitle == null) {
        break missingId;
      }

      id = R.id.tv_seconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tv_sport_name;
      TextView tvSportName = ViewBindings.findChildViewById(rootView, id);
      if (tvSportName == null) {
        break missingId;
      }

      id = R.id.tv_startsIn;
      TextView tvStartsIn = ViewBindings.findChildViewById(rootView, id);
      if (tvStartsIn == null) {
        break missingId;
      }

      id = R.id.tv_subscription_button;
      TextView tvSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.tv_textSeconds;
      TextView tvTextSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSeconds == null) {
        break missingId;
      }

      id = R.id.tv_thumbnail_date;
      TextView tvThumbnailDate = ViewBindings.findChildViewById(rootView, id);
      if (tvThumbnailDate == null) {
        break missingId;
      }

      id = R.id.tv_thumbnail_hour;
      TextView tvThumbnailHour = ViewBindings.findChildViewById(rootView, id);
      if (tvThumbnailHour == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      // Last lookup; only when it and every earlier lookup return non-null does control fall
      // through to the return.
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all arguments are non-null as the @NonNull
      // fields require. The cast repeats the one made for rootFrame, so root and rootFrame refer
      // to the same object.
      return new ScheduledVideoBinding((FrameLayout) rootView, appbar, btnAlert, btnBuyPpv,
          btnBuySubscription, btnSeparator, btnShare, centerSeparator, description, frameLayout,
          imageAlert, imageView, binding_includeTagSubscription, ivThumbnailVideoScheduled,
          labelPpv, leftLine, llAlertShare, llButtonEvent, llCountDown, llCountDownTimer, llDay,
          llHour, llMatchName, llMinuts, llPurchases, llRelated, llScheduled, llSeconds,
          llSportName, relatedTitle, rightLine, rootFrame, rvRelatedVideos, textAlert,
          binding_toolbarLayout, tvCompetitionName, tvDay, tvDayText, tvGoEvent, tvHour, tvHourText,
          tvMatchday, tvMinuts, tvMinutsText, tvPpvButton, tvPurchasesDescription,
          tvPurchasesTitle, tvSeconds, tvSportName, tvStartsIn, tvSubscriptionButton, tvTextSeconds,
          tvThumbnailDate, tvThumbnailHour, tvVideoTitle);
    }
    // id still holds the identifier of the lookup that broke out; getResourceName turns it into
    // the package:type/entry form. For example, if tv_day was missing, the name ends in id/tv_day.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound instance;
    // concat appends the resource name to the fixed prefix of the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
