/*
 * Binds the layout for the concurrence-forbidden sheet, a ConstraintLayout with an image, a title,
 * a subtitle and a close image, to typed, non-null fields. inflate creates the layout and
 * delegates to bind. bind looks up the four children in order and throws with the name of the
 * first one it cannot find. The root is cast and stored twice, as rootView and as contentRoot.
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

public final class ConcurrenceForbiddenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Parameter order (image, subtitle, title, closeImage, contentRoot) differs from the field
   * order. Callers must follow the parameters, since the two ImageViews and the two TextViews
   * could be swapped without a compile error.
   */
  public ConcurrenceForbiddenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull ImageView closeImage, @NonNull ConstraintLayout contentRoot) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.contentRoot = contentRoot;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConcurrenceForbiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_drm_concurrence_forbidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConcurrenceForbiddenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The field named image is read from the imageView id, and closeImage from minimized_close,
      // so the field names do not match the ids they read.
      id = R.id.imageView;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mb_sheet_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.mb_sheet_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.minimized_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // The root is cast instead of looked up, and the same reference is passed for both rootView
      // and contentRoot.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      return new ConcurrenceForbiddenBinding(contentRoot, image, subtitle, title, closeImage,
          contentRoot);
    }
    // The id of the failed lookup is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
