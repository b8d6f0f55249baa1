/*
 * Holds typed references into a header layout whose root is a ConstraintLayout: the root itself,
 * an image child, and a nested header bound by HeaderImageBinding2. bind looks up imageView7 and
 * then root_header_image, in that order. It stops at the first id that is not found and throws
 * with that id's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class HeaderImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * content is the root view itself, not a separate child.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final HeaderImageBinding2 header;

  public HeaderImageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull ImageView imageView, @NonNull HeaderImageBinding2 header) {
    this.rootView = rootView;
    this.content = content;
    this.imageView = imageView;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.imageView7;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.root_header_image;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The nested binding checks its own children, so it may throw for an id inside the header
      // before this holder is built.
      HeaderImageBinding2 header = HeaderImageBinding2.bind(headerView);

      return new HeaderImageBinding((ConstraintLayout) rootView, content, imageView, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
