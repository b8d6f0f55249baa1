/*
 * Binds a layout whose only bound view is its Toolbar root, with no child lookups.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.appcompat.widget.Toolbar;

/**
 * The debug screen's included toolbar; only its root is bound.
 */
public final class DebugToolbarBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;


  public DebugToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugToolbarBinding bind(@NonNull View rootView) {
    // The explicit null check fails with a message naming rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DebugToolbarBinding((Toolbar) rootView);
  }
}
