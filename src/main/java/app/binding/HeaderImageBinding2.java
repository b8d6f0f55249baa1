/*
 * Collects the views of an already inflated header-image layout into typed final fields. There is
 * no inflate method, so the caller must create or find the root first and pass it to bind. bind
 * looks up four children in a fixed order and either returns a fully populated instance or throws,
 * naming the first ID it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class HeaderImageBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView gradientExclusive;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerImageText;

  /**
   * A LinearLayout child found by its own ID, not the root, which is a ConstraintLayout.
   */
  @NonNull
  public final LinearLayout rootHeaderImage;

  public HeaderImageBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gradientExclusive, @NonNull ImageView headerImage,
      @NonNull TextView headerImageText, @NonNull LinearLayout rootHeaderImage) {
    this.rootView = rootView;
    this.gradientExclusive = gradientExclusive;
    this.headerImage = headerImage;
    this.headerImageText = headerImageText;
    this.rootHeaderImage = rootHeaderImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderImageBinding2 bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id left at the missing view's ID, so the constructor is
    // never reached.
    missingId: {
      id = R.id.gradient_exclusive;
      ImageView gradientExclusive = ViewBindings.findChildViewById(rootView, id);
      if (gradientExclusive == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_image_text;
      TextView headerImageText = ViewBindings.findChildViewById(rootView, id);
      if (headerImageText == null) {
        break missingId;
      }

      id = R.id.root_header_image;
      LinearLayout rootHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (rootHeaderImage == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new HeaderImageBinding2((ConstraintLayout) rootView, gradientExclusive, headerImage,
          headerImageText, rootHeaderImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
