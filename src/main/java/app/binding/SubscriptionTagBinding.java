package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;

/**
 * The included subscription tag; only its root is bound.
 */
public final class SubscriptionTagBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;


  public SubscriptionTagBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;

  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionTagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SubscriptionTagBinding((LinearLayout) rootView);
  }
}
