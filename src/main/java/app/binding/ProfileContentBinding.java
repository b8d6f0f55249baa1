package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;

/**
 * An included profile content block; only its root is bound.
 */
public final class ProfileContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;


  public ProfileContentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ProfileContentBinding((LinearLayout) rootView);
  }
}
