/*
 * Binds an included live tag from the root view a host passes in, which must be a LinearLayout.
 * bind finds subtitle among the root's descendants and throws a NullPointerException naming the
 * resource when it is not there.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

/**
 * The "live" tag included in the future-live header; subtitle is the text beside the tag.
 */
public final class LiveTagBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView subtitle;

  public LiveTagBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTagBinding bind(@NonNull View rootView) {
    // The id is kept in a local so that the same value drives both the lookup and the error
    // message.
    int id = R.id.subtitle;
    TextView subtitle = ViewBindings.findChildViewById(rootView, id);
    if (subtitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LiveTagBinding((LinearLayout) rootView, subtitle);
  }
}
