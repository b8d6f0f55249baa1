/*
 * Binds the my-channel fragment layout, a FrameLayout holding an app bar, an empty view, two
 * images, an inner FrameLayout and a RecyclerView, to typed, non-null fields. inflate creates the
 * layout and hands its root to bind, which resolves each child by id in order. The first child it
 * cannot find ends the lookups with an exception naming that id. The root is kept twice, as
 * rootView and as root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import es.zenvivex.laligatv.R;

public final class MyChannelFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView adButlerImage;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final FrameLayout llAd;

  /**
   * Same FrameLayout as rootView, because both come from casting the view passed to bind.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView rvSchedules;

  public MyChannelFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView adButlerImage,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout emptyView, @NonNull ImageView imageView5,
      @NonNull FrameLayout llAd, @NonNull FrameLayout root, @NonNull RecyclerView rvSchedules) {
    this.rootView = rootView;
    this.adButlerImage = adButlerImage;
    this.appbar = appbar;
    this.emptyView = emptyView;
    this.imageView5 = imageView5;
    this.llAd = llAd;
    this.root = root;
    this.rvSchedules = rvSchedules;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyChannelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root for bind while still using a non-null parent's
    // layout params, and attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.mobile_fragment_my_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyChannelFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the throw at its end, and id keeps the value
    // that failed.
    missingId: {
      id = R.id.ad_butler_iv;
      ImageView adButlerImage = ViewBindings.findChildViewById(rootView, id);
      if (adButlerImage == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.ll_ad;
      FrameLayout llAd = ViewBindings.findChildViewById(rootView, id);
      if (llAd == null) {
        break missingId;
      }

      // The cast runs before the rv_schedules lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when rv_schedules is also absent.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.rv_schedules;
      RecyclerView rvSchedules = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedules == null) {
        break missingId;
      }

      return new MyChannelFragmentBinding((FrameLayout) rootView, adButlerImage, appbar, emptyView,
          imageView5, llAd, root, rvSchedules);
    }
    // Reports the failed id by its resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
