/*
 * Wraps the views of one inflated header layout in final fields so callers reach them without
 * repeated lookups. inflate builds the view tree from mb_fragment_future_live_header and hands it
 * to bind. bind finds each required child by id and turns the included live_tag subtree into its
 * own LiveTagBinding. Only then does it call the constructor, so bind never returns an instance
 * with a missing child. getRoot returns the same FrameLayout that bind received.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class FutureLiveHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivFutureLiveAlert;

  /**
   * Holds the nested binding that LiveTagBinding.bind builds from the included live_tag view, not
   * the view itself.
   */
  @NonNull
  public final LiveTagBinding liveTag;

  @NonNull
  public final TextView tvFutureLiveDate;

  /**
   * Typed as an ImageView despite its tv prefix, so the view under tv_future_live_header must be
   * an ImageView or bind fails with a ClassCastException at that lookup.
   */
  @NonNull
  public final ImageView tvFutureLiveHeader;

  @NonNull
  public final TextView tvFutureLiveHour;

  @NonNull
  public final TextView tvFutureLiveTitle;

  public FutureLiveHeaderBinding(@NonNull FrameLayout root, @NonNull ImageView ivFutureLiveAlert,
      @NonNull LiveTagBinding liveTag, @NonNull TextView tvFutureLiveDate,
      @NonNull ImageView tvFutureLiveHeader, @NonNull TextView tvFutureLiveHour,
      @NonNull TextView tvFutureLiveTitle) {
    this.root = root;
    this.ivFutureLiveAlert = ivFutureLiveAlert;
    this.liveTag = liveTag;
    this.tvFutureLiveDate = tvFutureLiveDate;
    this.tvFutureLiveHeader = tvFutureLiveHeader;
    this.tvFutureLiveHour = tvFutureLiveHour;
    this.tvFutureLiveTitle = tvFutureLiveTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FutureLiveHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the new view the parent's layout parameters
    // without attaching it. Attaching happens on the next lines only when asked, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.mb_fragment_future_live_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FutureLiveHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.iv_future_live_alert;
      ImageView ivFutureLiveAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivFutureLiveAlert == null) {
        break missingId;
      }

      id = R.id.live_tag;
      View liveTag = ViewBindings.findChildViewById(rootView, id);
      if (liveTag == null) {
        break missingId;
      }
      LiveTagBinding binding_liveTag = LiveTagBinding.bind(liveTag);

      id = R.id.tv_future_live_date;
      TextView tvFutureLiveDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFutureLiveDate == null) {
        break missingId;
      }

      id = R.id.tv_future_live_header;
      ImageView tvFutureLiveHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvFutureLiveHeader == null) {
        break missingId;
      }

      id = R.id.tv_future_live_hour;
      TextView tvFutureLiveHour = ViewBindings.findChildViewById(rootView, id);
      if (tvFutureLiveHour == null) {
        break missingId;
      }

      id = R.id.tv_future_live_title;
      TextView tvFutureLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFutureLiveTitle == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all six lookups succeed, so a root of another type
      // gets past every check and then throws a ClassCastException here.
      return new FutureLiveHeaderBinding((FrameLayout) rootView, ivFutureLiveAlert,
          binding_liveTag, tvFutureLiveDate, tvFutureLiveHeader, tvFutureLiveHour,
          tvFutureLiveTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
