/*
 * Binds an included subscription tag from its LinearLayout root. labelImage is looked up with
 * findViewById, so when the tag has no label_image it is simply null rather than causing an
 * exception.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import es.zenvivex.laligatv.R;

/**
 * The included subscription tag: its root and, where the tag shows one, its label image.
 */
public final class SubscriptionTagBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Nullable
  public final ImageView labelImage;

  public SubscriptionTagBinding(@NonNull LinearLayout rootView, @Nullable ImageView labelImage) {
    this.rootView = rootView;
    this.labelImage = labelImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionTagBinding bind(@NonNull View rootView) {
    // An explicit null check gives a plain "rootView" message before the cast and lookup.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // findViewById returns null for an absent id, so callers must check labelImage before use.
    return new SubscriptionTagBinding((LinearLayout) rootView, rootView.findViewById(R.id.label_image));
  }
}
