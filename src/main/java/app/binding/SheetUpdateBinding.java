/*
 * Binds the mb_sheet_update layout, whose root is a LinearLayout, to typed fields for its update
 * button, image, title and subtitle. inflate builds the tree and calls bind, which looks up four
 * children and throws naming the first missing id. container is not looked up: it is the root
 * itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;
import es.zenvivex.laligatv.mobile.features.views.components.SafeButton;

public final class SheetUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SafeButton updateButton;

  /**
   * Same object as rootView, so a change made through either field affects the same view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView sheetImage;

  @NonNull
  public final TextView sheetSubtitle;

  @NonNull
  public final TextView sheetTitle;

  /**
   * container is the last parameter even though it is declared second among the fields. Callers
   * must pass it in that last position.
   */
  public SheetUpdateBinding(@NonNull LinearLayout rootView, @NonNull SafeButton updateButton,
      @NonNull ImageView sheetImage, @NonNull TextView sheetSubtitle,
      @NonNull TextView sheetTitle, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.updateButton = updateButton;
    this.container = container;
    this.sheetImage = sheetImage;
    this.sheetSubtitle = sheetSubtitle;
    this.sheetTitle = sheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root layout params from the parent and still
    // returns the layout's own root.
    View root = inflater.inflate(R.layout.mb_sheet_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetUpdateBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be named in the exception.
    int id;
    // A null lookup breaks to the throw with id still holding the failed id, so the earliest
    // missing view is reported.
    missingId: {
      id = R.id.btn_update_version;
      SafeButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView sheetImage = ViewBindings.findChildViewById(rootView, id);
      if (sheetImage == null) {
        break missingId;
      }

      id = R.id.mb_sheet_subtitle;
      TextView sheetSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetSubtitle == null) {
        break missingId;
      }

      id = R.id.mb_sheet_title;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      // The root view itself is the container.
      LinearLayout container = (LinearLayout) rootView;

      // Both casts need a LinearLayout root; a root of any other type throws ClassCastException
      // here.
      return new SheetUpdateBinding((LinearLayout) rootView, updateButton, sheetImage,
          sheetSubtitle, sheetTitle, container);
    }
    // Names the missing view by resource name instead of returning null, keeping the @NonNull
    // return true.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
