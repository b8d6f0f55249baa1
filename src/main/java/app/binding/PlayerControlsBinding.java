/*
 * Holds the views of the mb_ui_player_controls layout as final fields of one immutable object:
 * transport buttons, top-bar icons, two progress bars, a media route button and the containers for
 * the playing and ended states. Either inflate overload builds the tree and passes its root to
 * bind. bind resolves every child by id in a fixed order and either returns the complete binding
 * or throws, naming the first id not found. Two fields come from the same ib_play id: one is
 * searched from the root, the other only inside the end-video animation container. Nothing is kept
 * beyond the view references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.player.MbCustomProgressBar;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.btn_exit; it is typed as a TextView, not a button class.
   */
  @NonNull
  public final TextView exitButton;

  @NonNull
  public final ProgressBar circleProgressBar;

  @NonNull
  public final ConstraintLayout containerCustomLayout;

  @NonNull
  public final MbCustomProgressBar customProgressBar;

  @NonNull
  public final FrameLayout endVideoAnimationContainer;

  @NonNull
  public final ImageView endVideoRepeat;

  /**
   * Bound from R.id.ended_next_video_title_container.
   */
  @NonNull
  public final LinearLayout endedNextVideoContainer;

  /**
   * Bound from R.id.fl_fullscreen_button; fullscreenIcon is a separate view with its own id.
   */
  @NonNull
  public final FrameLayout fullscreenContainer;

  @NonNull
  public final ImageButton ffwdButton;

  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final ImageButton playButton;

  /**
   * The ib_play button found inside endVideoAnimationContainer; bind shows how it is kept apart
   * from playButton.
   */
  @NonNull
  public final ImageButton playButtonDuplicate;

  @NonNull
  public final ImageButton rewButton;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Bound from R.id.iv_dropdown_player.
   */
  @NonNull
  public final ImageView dropdownIcon;

  @NonNull
  public final ImageView fullscreenIcon;

  @NonNull
  public final ImageView moreOptionsIcon;

  @NonNull
  public final ImageView pipIcon;

  /**
   * Bound from R.id.linearLayout5.
   */
  @NonNull
  public final LinearLayout controlsRow;

  @NonNull
  public final LinearLayout endedContainer;

  @NonNull
  public final LinearLayout playingContainer;

  @NonNull
  public final ImageButton nextVideoButton;

  @NonNull
  public final TextView nextVideoCancel;

  /**
   * Bound from R.id.open_pasdk_panel.
   */
  @NonNull
  public final ImageButton openPasdkPanelButton;

  @NonNull
  public final FrameLayout playingView;

  @NonNull
  public final ImageButton previousVideoButton;

  @NonNull
  public final TextView sendChromecastInfo;

  /**
   * Bound from R.id.toolbar_chromecast.
   */
  @NonNull
  public final MediaRouteButton chromecastButton;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView endedNextVideoTitle;

  /**
   * Parameters are positional and many share a type, such as the eight ImageButtons and seven
   * ImageViews. Swapping two of the same type, here or in the call from bind, still compiles and
   * silently puts the wrong view in a field.
   */
  public PlayerControlsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView exitButton,
      @NonNull ProgressBar circleProgressBar, @NonNull ConstraintLayout containerCustomLayout,
      @NonNull MbCustomProgressBar customProgressBar,
      @NonNull FrameLayout endVideoAnimationContainer, @NonNull ImageView endVideoRepeat,
      @NonNull LinearLayout endedNextVideoContainer, @NonNull FrameLayout fullscreenContainer,
      @NonNull ImageButton ffwdButton, @NonNull ImageButton pauseButton,
      @NonNull ImageButton playButton, @NonNull ImageButton playButtonDuplicate,
      @NonNull ImageButton rewButton, @NonNull ImageView audioIcon,
      @NonNull ImageView backgroundImage, @NonNull ImageView dropdownIcon,
      @NonNull ImageView fullscreenIcon, @NonNull ImageView moreOptionsIcon,
      @NonNull ImageView pipIcon, @NonNull LinearLayout controlsRow,
      @NonNull LinearLayout endedContainer, @NonNull LinearLayout playingContainer,
      @NonNull ImageButton nextVideoButton, @NonNull TextView nextVideoCancel,
      @NonNull ImageButton openPasdkPanelButton, @NonNull FrameLayout playingView,
      @NonNull ImageButton previousVideoButton, @NonNull TextView sendChromecastInfo,
      @NonNull MediaRouteButton chromecastButton, @NonNull LinearLayout topBar,
      @NonNull TextView endedNextVideoTitle) {
    this.rootView = rootView;
    this.exitButton = exitButton;
    this.circleProgressBar = circleProgressBar;
    this.containerCustomLayout = containerCustomLayout;
    this.customProgressBar = customProgressBar;
    this.endVideoAnimationContainer = endVideoAnimationContainer;
    this.endVideoRepeat = endVideoRepeat;
    this.endedNextVideoContainer = endedNextVideoContainer;
    this.fullscreenContainer = fullscreenContainer;
    this.ffwdButton = ffwdButton;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.playButtonDuplicate = playButtonDuplicate;
    this.rewButton = rewButton;
    this.audioIcon = audioIcon;
    this.backgroundImage = backgroundImage;
    this.dropdownIcon = dropdownIcon;
    this.fullscreenIcon = fullscreenIcon;
    this.moreOptionsIcon = moreOptionsIcon;
    this.pipIcon = pipIcon;
    this.controlsRow = controlsRow;
    this.endedContainer = endedContainer;
    this.playingContainer = playingContainer;
    this.nextVideoButton = nextVideoButton;
    this.nextVideoCancel = nextVideoCancel;
    this.openPasdkPanelButton = openPasdkPanelButton;
    this.playingView = playingView;
    this.previousVideoButton = previousVideoButton;
    this.sendChromecastInfo = sendChromecastInfo;
    this.chromecastButton = chromecastButton;
    this.topBar = topBar;
    this.endedNextVideoTitle = endedNextVideoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params declared on the layout's root are not applied; the
    // caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added to it. The add happens below only when attachToParent is true, and in that case
    // parent must not be null.
    View root = inflater.inflate(R.layout.mb_ui_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for failures: each null lookup breaks out with id still
    // naming the missing view, and only the fully resolved path reaches the return.
    missingId: {
      id = R.id.btn_exit;
      // findChildViewById searches the children of rootView, not rootView itself, so an id placed
      // on the root element would not be found.
      TextView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.circle_progress_bar;
      ProgressBar circleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.container_custom_layout;
      ConstraintLayout containerCustomLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerCustomLayout == null) {
        break missingId;
      }

      id = R.id.custom_progress_bar;
      // The generic return is assigned to the concrete MbCustomProgressBar type, so a different
      // view class under custom_progress_bar throws ClassCastException on this line. The same
      // holds for every typed lookup here.
      MbCustomProgressBar customProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (customProgressBar == null) {
        break missingId;
      }

      id = R.id.end_video_animation_container;
      FrameLayout endVideoAnimationContainer = ViewBindings.findChildViewById(rootView, id);
      if (endVideoAnimationContainer == null) {
        break missingId;
      }

      id = R.id.end_video_repeat;
      ImageView endVideoRepeat = ViewBindings.findChildViewById(rootView, id);
      if (endVideoRepeat == null) {
        break missingId;
      }

      id = R.id.ended_next_video_title_container;
      LinearLayout endedNextVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (endedNextVideoContainer == null) {
        break missingId;
      }

      id = R.id.fl_fullscreen_button;
      FrameLayout fullscreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContainer == null) {
        break missingId;
      }

      id = R.id.ib_ffwd;
      ImageButton ffwdButton = ViewBindings.findChildViewById(rootView, id);
      if (ffwdButton == null) {
        break missingId;
      }

      id = R.id.ib_pause;
      ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.ib_play;
      // The search visits the root's children in order, each depth-first, so playButton is
      // whichever ib_play comes first in that order. If that first match is the copy inside
      // endVideoAnimationContainer, playButton and playButtonDuplicate hold the same view.
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // The ended view's play button shares ib_play with the one above, so it is looked up
      // inside its own container.
      id = R.id.ib_play;
      // This depends on endVideoAnimationContainer from the earlier lookup, so that lookup must
      // stay above this one. Only the container's children are searched.
      ImageButton playButtonDuplicate = ViewBindings.findChildViewById(endVideoAnimationContainer, id);
      if (playButtonDuplicate == null) {
        break missingId;
      }

      id = R.id.ib_rew;
      ImageButton rewButton = ViewBindings.findChildViewById(rootView, id);
      if (rewButton == null) {
        break missingId;
      }

      id = R.id.iv_audio_icon;
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_dropdown_player;
      ImageView dropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_icon;
      ImageView fullscreenIcon = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenIcon == null) {
        break missingId;
      }

      id = R.id.iv_more_options;
      ImageView moreOptionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsIcon == null) {
        break missingId;
      }

      id = R.id.iv_pip;
      ImageView pipIcon = ViewBindings.findChildViewById(rootView, id);
      if (pipIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout controlsRow = ViewBindings.findChildViewById(rootView, id);
      if (controlsRow == null) {
        break missingId;
      }

      id = R.id.ll_container_ended;
      LinearLayout endedContainer = ViewBindings.findChildViewById(rootView, id);
      if (endedContainer == null) {
        break missingId;
      }

      id = R.id.ll_container_playing;
      LinearLayout playingContainer = ViewBindings.findChildViewById(rootView, id);
      if (playingContainer == null) {
        break missingId;
      }

      id = R.id.next_video;
      ImageButton nextVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (nextVideoButton == null) {
        break missingId;
      }

      id = R.id.next_video_cancel;
      TextView nextVideoCancel = ViewBindings.findChildViewById(rootView, id);
      if (nextVideoCancel == null) {
        break missingId;
      }

      id = R.id.open_pasdk_panel;
      ImageButton openPasdkPanelButton = ViewBindings.findChildViewById(rootView, id);
      if (openPasdkPanelButton == null) {
        break missingId;
      }

      id = R.id.playing_view;
      FrameLayout playingView = ViewBindings.findChildViewById(rootView, id);
      if (playingView == null) {
        break missingId;
      }

      id = R.id.previous_video;
      ImageButton previousVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (previousVideoButton == null) {
        break missingId;
      }

      id = R.id.send_chromecast_info;
      TextView sendChromecastInfo = ViewBindings.findChildViewById(rootView, id);
      if (sendChromecastInfo == null) {
        break missingId;
      }

      id = R.id.toolbar_chromecast;
      MediaRouteButton chromecastButton = ViewBindings.findChildViewById(rootView, id);
      if (chromecastButton == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_ended_next_video_title;
      // This is the last required view. Any view added to the binding also needs a field, a
      // constructor parameter and a place in the constructor call below, in matching positions.
      TextView endedNextVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (endedNextVideoTitle == null) {
        break missingId;
      }

      // Reaching here means all 31 lookups succeeded. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new PlayerControlsBinding((ConstraintLayout) rootView, exitButton, circleProgressBar,
          containerCustomLayout, customProgressBar, endVideoAnimationContainer, endVideoRepeat,
          endedNextVideoContainer, fullscreenContainer, ffwdButton, pauseButton, playButton,
          playButtonDuplicate, rewButton, audioIcon, backgroundImage, dropdownIcon, fullscreenIcon,
          moreOptionsIcon, pipIcon, controlsRow, endedContainer, playingContainer, nextVideoButton,
          nextVideoCancel, openPasdkPanelButton, playingView, previousVideoButton,
          sendChromecastInfo, chromecastButton, topBar, endedNextVideoTitle);
    }
    // getResourceName turns the int back into a full resource name for the message. Only the first
    // missing id in lookup order is reported; once that view exists, a later run may report the
    // next one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
