/*
 * Binds the continue-watching layout, R.layout.mb_fragment_continue_watching, to typed final
 * fields covering two SafeButton controls with their label texts, a header, a title, a minimize
 * image and a ConstraintLayout Group. inflate produces the view tree and passes its root to bind.
 * bind looks up the nine children by id in a fixed order and either builds the binding or throws,
 * naming the first id it could not find. Every field is assigned once, in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class ContinueWatchingFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton btnContinueWatching;

  @NonNull
  public final ImageView btnMinimize;

  @NonNull
  public final SafeButton btnRestartWatching;

  /**
   * A ConstraintLayout Group sets its visibility on the views it references. Which views those are
   * is decided by the layout, not by this class.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView textBtnContinueWatching;

  @NonNull
  public final TextView textBtnRestartWatching;

  @NonNull
  public final TextView titleContinueWatching;

  public ContinueWatchingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton btnContinueWatching, @NonNull ImageView btnMinimize,
      @NonNull SafeButton btnRestartWatching, @NonNull Group group,
      @NonNull FrameLayout headerFrame, @NonNull ImageView headerImage,
      @NonNull TextView textBtnContinueWatching, @NonNull TextView textBtnRestartWatching,
      @NonNull TextView titleContinueWatching) {
    this.rootView = rootView;
    this.btnContinueWatching = btnContinueWatching;
    this.btnMinimize = btnMinimize;
    this.btnRestartWatching = btnRestartWatching;
    this.group = group;
    this.headerFrame = headerFrame;
    this.headerImage = headerImage;
    this.textBtnContinueWatching = textBtnContinueWatching;
    this.textBtnRestartWatching = textBtnRestartWatching;
    this.titleContinueWatching = titleContinueWatching;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinueWatchingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout parameters here. Attachment is left to the check
    // below so that bind always receives the same root, attached or not.
    View root = inflater.inflate(R.layout.mb_fragment_continue_watching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContinueWatchingFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Reaching the end of this block means every id was found. Any break skips the return and goes
    // to the error below.
    missingId: {
      id = R.id.btn_continue_watching;
      // findChildViewById returns a generic type, so this assignment casts the result. A view of
      // another class under btn_continue_watching raises ClassCastException instead of the
      // missing-view error.
      SafeButton btnContinueWatching = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueWatching == null) {
        break missingId;
      }

      id = R.id.btn_minimize;
      ImageView btnMinimize = ViewBindings.findChildViewById(rootView, id);
      if (btnMinimize == null) {
        break missingId;
      }

      id = R.id.btn_restart_watching;
      SafeButton btnRestartWatching = ViewBindings.findChildViewById(rootView, id);
      if (btnRestartWatching == null) {
        break missingId;
      }

      id = R.id.group;
      // The Group is looked up like any visible child, so a layout without it fails bind even
      // though it draws nothing itself.
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.header_frame;
      FrameLayout headerFrame = ViewBindings.findChildViewById(rootView, id);
      if (headerFrame == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.text_btn_continue_watching;
      TextView textBtnContinueWatching = ViewBindings.findChildViewById(rootView, id);
      if (textBtnContinueWatching == null) {
        break missingId;
      }

      id = R.id.text_btn_restart_watching;
      TextView textBtnRestartWatching = ViewBindings.findChildViewById(rootView, id);
      if (textBtnRestartWatching == null) {
        break missingId;
      }

      id = R.id.title_continue_watching;
      TextView titleContinueWatching = ViewBindings.findChildViewById(rootView, id);
      if (titleContinueWatching == null) {
        break missingId;
      }

      // The constructor arguments are positional, and the three TextViews share a type. Swapping
      // two of them here would compile but wire the wrong labels.
      return new ContinueWatchingFragmentBinding((ConstraintLayout) rootView,
          btnContinueWatching, btnMinimize, btnRestartWatching, group, headerFrame, headerImage,
          textBtnContinueWatching, textBtnRestartWatching, titleContinueWatching);
    }
    // Turns the int id kept from the last attempted lookup into its resource name for the message.
    // For example, a missing title yields a name ending in id/title_continue_watching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
