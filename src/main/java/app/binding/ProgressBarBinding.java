/*
 * Binds custom_progress_bar, a LinearLayout with a seek bar, start and end time labels and a live
 * label. inflate builds it detached and optionally attaches it. bind then casts the root and looks
 * up the four children, throwing with the resource name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.zenvivex.laligatv.R;

public final class ProgressBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, taken from the root in bind.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView liveLabel;

  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final TextView startTime;

  public ProgressBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull TextView endTime, @NonNull TextView liveLabel,
      @NonNull AppCompatSeekBar seekbar, @NonNull TextView startTime) {
    this.rootView = rootView;
    this.content = content;
    this.endTime = endTime;
    this.liveLabel = liveLabel;
    this.seekbar = seekbar;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_progress_bar, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any child is checked.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.live_label;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.seekbar;
      AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // Reached only when all four children were found.
      return new ProgressBarBinding((LinearLayout) rootView, content, endTime, liveLabel, seekbar,
          startTime);
    }
    // For example, a missing seekbar leaves id at R.id.seekbar and the message ends with
    // id/seekbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
