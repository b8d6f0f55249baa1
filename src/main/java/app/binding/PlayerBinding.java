/*
 * Binds the fragment_player layout to typed fields so player code can reach its views directly.
 * The root is a SingleViewTouchableMotionLayout; beneath it are image, text, frame and loader
 * views, two ConstraintLayout guidelines, a RecyclerView of related videos, and three nested
 * bindings for included layouts. inflate builds the tree and hands it to bind. bind checks
 * thirty-one ids in a fixed order and throws for the first one absent, so a binding it returns has
 * no null field. motionLayout is the root itself and is taken by a cast, not a lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.player.SingleViewTouchableMotionLayout;
import es.zenvivex.laligatv.mobile.features.views.components.MbPPVTagView;
import es.zenvivex.laligatvott.common.views.components.DateMatchdayView;

public final class PlayerBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind fills both this field and motionLayout from the same view, so
   * they are one object.
   */
  @NonNull
  public final SingleViewTouchableMotionLayout rootView;

  @NonNull
  public final ImageView adButlerIv;

  @NonNull
  public final ImageView blackImage;

  /**
   * The guidelines center and halfRight are required like any other child: if either is missing
   * from the layout, bind throws for its id.
   */
  @NonNull
  public final Guideline center;

  @NonNull
  public final FrameLayout chromecastButton;

  @NonNull
  public final FrameLayout closeVideo;

  @NonNull
  public final ConstraintLayout constraintBlackImage;

  @NonNull
  public final FrameLayout controllers;

  /**
   * dateMatchday and labelPpv use app-defined view classes, so the layout must hold views of these
   * classes, or subclasses, under date_matchday and label_ppv.
   */
  @NonNull
  public final DateMatchdayView dateMatchday;

  @NonNull
  public final LinearLayout dynamicEtiquette;

  @NonNull
  public final FrameLayout fragmentContainerPlayer;

  @NonNull
  public final Guideline halfRight;

  @NonNull
  public final LinearLayout iconChromecast;

  /**
   * Nested binding over the include_tag_subscription view, built by SubscriptionTagBinding.bind
   * once that view is found.
   */
  @NonNull
  public final SubscriptionTagBinding includeTagSubscription;

  @NonNull
  public final FrameLayout informationContainer;

  @NonNull
  public final MbPPVTagView labelPpv;

  @NonNull
  public final FrameLayout llAd;

  @NonNull
  public final LinearLayout llLoaderContentRelatedVideos;

  @NonNull
  public final LinearLayout loaderContainer;

  @NonNull
  public final AVLoadingIndicatorView loaderContent;

  @NonNull
  public final RelativeLayout mainView;

  /**
   * Second reference to the root view, set in bind by a cast of rootView, not by a child lookup.
   */
  @NonNull
  public final SingleViewTouchableMotionLayout motionLayout;

  @NonNull
  public final RecyclerView rvRelatedVideos;

  /**
   * A nested binding built from the sellatix_container include via ConstraintRootBinding.bind.
   */
  @NonNull
  public final ConstraintRootBinding sellatixContainer;

  @NonNull
  public final ConstraintLayout topImageContainer;

  @NonNull
  public final TextView tvCompetitionName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLoadingRelatedVideoFp;

  @NonNull
  public final TextView tvPlayerThenFp;

  @NonNull
  public final TextView tvSportName;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * Nested binding over the ui_controls include; the control views inside that include are reached
   * through this object.
   */
  @NonNull
  public final PlayerControlsBinding uiControls;

  @NonNull
  public final FrameLayout viewBelowPlayer;

  /**
   * Stores each reference as given, with no checks. The NonNull marks are annotations only, so
   * nulls passed here directly are not rejected; only bind guarantees non-null fields.
   */
  public PlayerBinding(@NonNull SingleViewTouchableMotionLayout rootView,
      @NonNull ImageView adButlerIv, @NonNull ImageView blackImage, @NonNull Guideline center,
      @NonNull FrameLayout chromecastButton, @NonNull FrameLayout closeVideo,
      @NonNull ConstraintLayout constraintBlackImage, @NonNull FrameLayout controllers,
      @NonNull DateMatchdayView dateMatchday, @NonNull LinearLayout dynamicEtiquette,
      @NonNull FrameLayout fragmentContainerPlayer, @NonNull Guideline halfRight,
      @NonNull LinearLayout iconChromecast,
      @NonNull SubscriptionTagBinding includeTagSubscription,
      @NonNull FrameLayout informationContainer, @NonNull MbPPVTagView labelPpv,
      @NonNull FrameLayout llAd, @NonNull LinearLayout llLoaderContentRelatedVideos,
      @NonNull LinearLayout loaderContainer, @NonNull AVLoadingIndicatorView loaderContent,
      @NonNull RelativeLayout mainView, @NonNull SingleViewTouchableMotionLayout motionLayout,
      @NonNull RecyclerView rvRelatedVideos, @NonNull ConstraintRootBinding sellatixContainer,
      @NonNull ConstraintLayout topImageContainer, @NonNull TextView tvCompetitionName,
      @NonNull TextView tvDescription, @NonNull TextView tvLoadingRelatedVideoFp,
      @NonNull TextView tvPlayerThenFp, @NonNull TextView tvSportName,
      @NonNull TextView tvVideoTitle, @NonNull PlayerControlsBinding uiControls,
      @NonNull FrameLayout viewBelowPlayer) {
    this.rootView = rootView;
    this.adButlerIv = adButlerIv;
    this.blackImage = blackImage;
    this.center = center;
    this.chromecastButton = chromecastButton;
    this.closeVideo = closeVideo;
    this.constraintBlackImage = constraintBlackImage;
    this.controllers = controllers;
    this.dateMatchday = dateMatchday;
    this.dynamicEtiquette = dynamicEtiquette;
    this.fragmentContainerPlayer = fragmentContainerPlayer;
    this.halfRight = halfRight;
    this.iconChromecast = iconChromecast;
    this.includeTagSubscription = includeTagSubscription;
    this.informationContainer = informationContainer;
    this.labelPpv = labelPpv;
    this.llAd = llAd;
    this.llLoaderContentRelatedVideos = llLoaderContentRelatedVideos;
    this.loaderContainer = loaderContainer;
    this.loaderContent = loaderContent;
    this.mainView = mainView;
    this.motionLayout = motionLayout;
    this.rvRelatedVideos = rvRelatedVideos;
    this.sellatixContainer = sellatixContainer;
    this.topImageContainer = topImageContainer;
    this.tvCompetitionName = tvCompetitionName;
    this.tvDescription = tvDescription;
    this.tvLoadingRelatedVideoFp = tvLoadingRelatedVideoFp;
    this.tvPlayerThenFp = tvPlayerThenFp;
    this.tvSportName = tvSportName;
    this.tvVideoTitle = tvVideoTitle;
    this.uiControls = uiControls;
    this.viewBelowPlayer = viewBelowPlayer;
  }

  /**
   * The returned view is the same object as motionLayout.
   */
  @Override
  @NonNull
  public SingleViewTouchableMotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params and the add below is
    // optional. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, getResourceName below reports the view
    // that was actually missing.
    int id;
    missingId: {
      id = R.id.ad_butler_iv;
      // The declared type of each local is the cast applied to the found view. A view of another
      // class under this id throws ClassCastException rather than the missing-view error.
      ImageView adButlerIv = ViewBindings.findChildViewById(rootView, id);
      if (adButlerIv == null) {
        break missingId;
      }

      id = R.id.blackImage;
      ImageView blackImage = ViewBindings.findChildViewById(rootView, id);
      if (blackImage == null) {
        break missingId;
      }

      id = R.id.center;
      Guideline center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.chromecast_button;
      FrameLayout chromecastButton = ViewBindings.findChildViewById(rootView, id);
      if (chromecastButton == null) {
        break missingId;
      }

      id = R.id.close_video;
      FrameLayout closeVideo = ViewBindings.findChildViewById(rootView, id);
      if (closeVideo == null) {
        break missingId;
      }

      id = R.id.constraint_blackImage;
      ConstraintLayout constraintBlackImage = ViewBindings.findChildViewById(rootView, id);
      if (constraintBlackImage == null) {
        break missingId;
      }

      id = R.id.controllers;
      FrameLayout controllers = ViewBindings.findChildViewById(rootView, id);
      if (controllers == null) {
        break missingId;
      }

      id = R.id.date_matchday;
      DateMatchdayView dateMatchday = ViewBindings.findChildViewById(rootView, id);
      if (dateMatchday == null) {
        break missingId;
      }

      id = R.id.dynamic_etiquette;
      LinearLayout dynamicEtiquette = ViewBindings.findChildViewById(rootView, id);
      if (dynamicEtiquette == null) {
        break missingId;
      }

      id = R.id.fragment_container_player;
      FrameLayout fragmentContainerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerPlayer == null) {
        break missingId;
      }

      id = R.id.half_right;
      Guideline halfRight = ViewBindings.findChildViewById(rootView, id);
      if (halfRight == null) {
        break missingId;
      }

      id = R.id.icon_chromecast;
      LinearLayout iconChromecast = ViewBindings.findChildViewById(rootView, id);
      if (iconChromecast == null) {
        break missingId;
      }

      // Include lookups follow a two-step pattern: find the include as a plain View, null-check
      // it, then build the nested binding from it.
      id = R.id.include_tag_subscription;
      View includeTagSubscription = ViewBindings.findChildViewById(rootView, id);
      if (includeTagSubscription == null) {
        break missingId;
      }
      // This runs only after the null check above, so SubscriptionTagBinding.bind never gets null.
      // Lookups of the remaining ids then continue in order.
      SubscriptionTagBinding binding_includeTagSubscription = SubscriptionTagBinding.bind(includeTagSubscription);

      id = R.id.information_container;
      FrameLayout informationContainer = ViewBindings.findChildViewById(rootView, id);
      if (informationContainer == null) {
        break missingId;
      }

      id = R.id.label_ppv;
      MbPPVTagView labelPpv = ViewBindings.findChildViewById(rootView, id);
      if (labelPpv == null) {
        break missingId;
      }

      id = R.id.ll_ad;
      FrameLayout llAd = ViewBindings.findChildViewById(rootView, id);
      if (llAd == null) {
        break missingId;
      }

      id = R.id.ll_loader_content_related_videos;
      LinearLayout llLoaderContentRelatedVideos = ViewBindings.findChildViewById(rootView, id);
      if (llLoaderContentRelatedVideos == null) {
        break missingId;
      }

      id = R.id.loader_container;
      LinearLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.loader_content;
      AVLoadingIndicatorView loaderContent = ViewBindings.findChildViewById(rootView, id);
      if (loaderContent == null) {
        break missingId;
      }

      id = R.id.mainView;
      RelativeLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // findChildViewById examines only descendants of rootView, so the root is cast directly. A
      // root of another class fails here with ClassCastException.
      SingleViewTouchableMotionLayout motionLayout = (SingleViewTouchableMotionLayout) rootView;

      id = R.id.rv_related_videos;
      RecyclerView rvRelatedVideos = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedVideos == null) {
        break missingId;
      }

      id = R.id.sellatix_container;
      View sellatixContainer = ViewBindings.findChildViewById(rootView, id);
      if (sellatixContainer == null) {
        break missingId;
      }
      // The sellatix_container include is handled like the subscription tag include: found as a View,
      // then wrapped.
      ConstraintRootBinding binding_sellatixContainer = ConstraintRootBinding.bind(sellatixContainer);

      id = R.id.top_image_container;
      ConstraintLayout topImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (topImageContainer == null) {
        break missingId;
      }

      id = R.id.tv_competition_name;
      TextView tvCompetitionName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompetitionName == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_loading_related_video_fp;
      TextView tvLoadingRelatedVideoFp = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingRelatedVideoFp == null) {
        break missingId;
      }

      id = R.id.tv_player_then_fp;
      TextView tvPlayerThenFp = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerThenFp == null) {
        break missingId;
      }

      id = R.id.tv_sport_name;
      TextView tvSportName = ViewBindings.findChildViewById(rootView, id);
      if (tvSportName == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.ui_controls;
      // ui_controls is the third include and follows the same find-check-wrap order as
      // include_tag_subscription and sellatix_container.
      View uiControls = ViewBindings.findChildViewById(rootView, id);
      if (uiControls == null) {
        break missingId;
      }
      PlayerControlsBinding binding_uiControls = PlayerControlsBinding.bind(uiControls);

      // Last lookup in the sequence. If view_below_player alone is missing, all nested bindings
      // above have already been built before the exception is thrown.
      id = R.id.view_below_player;
      FrameLayout viewBelowPlayer = ViewBindings.findChildViewById(rootView, id);
      if (viewBelowPlayer == null) {
        break missingId;
      }

      // Every local is non-null here. rootView is passed twice, once as the root and once as
      // motionLayout, and the nested bindings take the place of their include views.
      return new PlayerBinding((SingleViewTouchableMotionLayout) rootView, adButlerIv, blackImage,
          center, chromecastButton, closeVideo, constraintBlackImage, controllers, dateMatchday,
          dynamicEtiquette, fragmentContainerPlayer, halfRight, iconChromecast,
          binding_includeTagSubscription, informationContainer, labelPpv, llAd,
          llLoaderContentRelatedVideos, loaderContainer, loaderContent, mainView, motionLayout,
          rvRelatedVideos, binding_sellatixContainer, topImageContainer, tvCompetitionName,
          tvDescription, tvLoadingRelatedVideoFp, tvPlayerThenFp, tvSportName, tvVideoTitle,
          binding_uiControls, viewBelowPlayer);
    }
    // Reached only by a break. For example, if tv_video_title is absent, the message ends with
    // package:id/tv_video_title, and ui_controls and view_below_player are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
