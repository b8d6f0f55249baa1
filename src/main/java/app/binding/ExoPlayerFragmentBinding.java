/*
 * Binds R.layout.fragment_mobile_exoplayer, whose FrameLayout root holds a media3 PlayerView, and
 * exposes both through typed fields. bind checks the single PlayerView id and throws, naming it,
 * if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class ExoPlayerFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PlayerView exoplayerPlayerview;

  /**
   * Holds the same FrameLayout object as rootView. bind fills both fields from one cast of the
   * root, with no id lookup.
   */
  @NonNull
  public final FrameLayout rootLayout;

  public ExoPlayerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView exoplayerPlayerview, @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.exoplayerPlayerview = exoplayerPlayerview;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mobile_exoplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoPlayerFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.exoplayer_playerview;
      PlayerView exoplayerPlayerview = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerPlayerview == null) {
        break missingId;
      }

      // This cast runs only after the PlayerView is found, so a root of another class throws
      // ClassCastException at this point.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new ExoPlayerFragmentBinding((FrameLayout) rootView, exoplayerPlayerview, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
