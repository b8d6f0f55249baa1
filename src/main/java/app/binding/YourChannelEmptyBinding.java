/*
 * Binds a layout made of a SafeButton, title and description texts, an image and a header view
 * that has its own binding. Only bind is offered, so the caller must supply an already inflated
 * root. bind resolves five ids in order, wraps the header view with HeaderImageBinding2.bind and
 * throws naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class YourChannelEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SafeButton btnGoToStart;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final ImageView ivEmptyImage;

  /**
   * A nested binding built from the view with id your_channel_root_header_image, not the view
   * itself.
   */
  @NonNull
  public final HeaderImageBinding2 rootHeader;

  public YourChannelEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull SafeButton btnGoToStart, @NonNull TextView tvEmptyDesc,
      @NonNull TextView tvEmptyTitle, @NonNull ImageView ivEmptyImage,
      @NonNull HeaderImageBinding2 rootHeader) {
    this.rootView = rootView;
    this.btnGoToStart = btnGoToStart;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.ivEmptyImage = ivEmptyImage;
    this.rootHeader = rootHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, checked by the cast only after all lookups succeed. With
   * no inflate method, this is the only way besides the constructor to create the binding.
   */
  @NonNull
  public static YourChannelEmptyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.your_channel_bt_go_to_start;
      SafeButton btnGoToStart = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToStart == null) {
        break missingId;
      }

      id = R.id.your_channel_empty_desc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.your_channel_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.your_channel_empty_view_image;
      ImageView ivEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyImage == null) {
        break missingId;
      }

      id = R.id.your_channel_root_header_image;
      // Taken as a plain View and handed to HeaderImageBinding2.bind on the next step; any
      // exception from that call propagates from here.
      View rootHeader = ViewBindings.findChildViewById(rootView, id);
      if (rootHeader == null) {
        break missingId;
      }
      HeaderImageBinding2 binding_rootHeader = HeaderImageBinding2.bind(rootHeader);

      // Passes binding_rootHeader, not the raw header view, into the rootHeader field.
      return new YourChannelEmptyBinding((ConstraintLayout) rootView, btnGoToStart, tvEmptyDesc,
          tvEmptyTitle, ivEmptyImage, binding_rootHeader);
    }
    // id is the last one assigned, which for a missing header view is
    // your_channel_root_header_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
