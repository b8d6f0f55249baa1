/*
 * Binds the platform-license sheet, whose only tracked child is its close image. inflate inflates
 * mb_sheet_platform_license detached, optionally adds it to parent, then calls bind. bind needs a
 * ConstraintLayout root and throws a NullPointerException naming closeImageView when that view is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

/** Holds the views of mb_sheet_platform_license. */
public final class SheetPlatformLicenseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImageView;

  public SheetPlatformLicenseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImageView) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetPlatformLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mb_sheet_platform_license, parent, false);
    // With attachToParent true, parent must be non-null because the view is added by hand here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetPlatformLicenseBinding bind(@NonNull View rootView) {
    int id = R.id.closeImageView;
    ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
    if (closeImageView == null) {
      // String concatenation gives the same message as the concat calls in the other bindings: the
      // prefix followed by the full resource name.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return new SheetPlatformLicenseBinding((ConstraintLayout) rootView, closeImageView);
  }
}
