/*
 * Gives typed access to the five children of one profile row whose root is a LinearLayout. Callers
 * pass an already inflated view to bind, which looks up each child by id in turn. bind constructs
 * the binding only once all five are found; the first absent id ends the search and is reported in
 * a NullPointerException. The constructor stores its arguments as given.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class ProfileItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText etProfileItemContent;

  /**
   * Although its name mentions a root, this is a child FrameLayout found by id below rootView, so
   * it is a different view from the LinearLayout in root.
   */
  @NonNull
  public final FrameLayout flProfileItemRoot;

  @NonNull
  public final ImageView ivClearButton;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView tvProfileItemTitle;

  public ProfileItemBinding(@NonNull LinearLayout root, @NonNull EditText etProfileItemContent,
      @NonNull FrameLayout flProfileItemRoot, @NonNull ImageView ivClearButton,
      @NonNull ImageView ivRightArrow, @NonNull TextView tvProfileItemTitle) {
    this.root = root;
    this.etProfileItemContent = etProfileItemContent;
    this.flProfileItemRoot = flProfileItemRoot;
    this.ivClearButton = ivClearButton;
    this.ivRightArrow = ivRightArrow;
    this.tvProfileItemTitle = tvProfileItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.et_profile_item_content;
      // Typed as an EditText, so a view of another type under et_profile_item_content throws a
      // ClassCastException here rather than the missing-view error.
      EditText etProfileItemContent = ViewBindings.findChildViewById(rootView, id);
      if (etProfileItemContent == null) {
        break missingId;
      }

      id = R.id.fl_profile_item_root;
      FrameLayout flProfileItemRoot = ViewBindings.findChildViewById(rootView, id);
      if (flProfileItemRoot == null) {
        break missingId;
      }

      id = R.id.iv_clear_button;
      ImageView ivClearButton = ViewBindings.findChildViewById(rootView, id);
      if (ivClearButton == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_profile_item_title;
      TextView tvProfileItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileItemTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all five lookups succeed, so a root of another type
      // passes every check and then throws a ClassCastException here.
      return new ProfileItemBinding((LinearLayout) rootView, etProfileItemContent,
          flProfileItemRoot, ivClearButton, ivRightArrow, tvProfileItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
