/*
 * Wraps a LinearLayout root and its right-arrow ImageView, found by ID in bind, which throws with
 * that ID's resource name if the arrow is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class SnackbarRightArrowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView rightArrow;

  public SnackbarRightArrowBinding(@NonNull LinearLayout rootView, @NonNull ImageView rightArrow) {
    this.rootView = rootView;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarRightArrowBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed, so the constant ID is used directly in both
    // the lookup and the error branch.
    ImageView rightArrow = ViewBindings.findChildViewById(rootView, R.id.snackbar_right_arrow);
    if (rightArrow == null) {
      String missingId = rootView.getResources().getResourceName(R.id.snackbar_right_arrow);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the arrow is found. A root that is not a LinearLayout throws
    // ClassCastException here.
    return new SnackbarRightArrowBinding((LinearLayout) rootView, rightArrow);
  }
}
