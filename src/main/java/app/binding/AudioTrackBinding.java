/*
 * Binds one audio-track row by hand. Each setter keeps its value in a field and updates the views
 * at once, and executePendingBindings re-applies both kept values. inflate always inflates without
 * attaching and then adds the root to the parent itself when asked, and bind looks up the name
 * text and the selected mark by id under a LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.zenvivex.laligatv.R;

/**
 * One row of the audio-track list (audio_track): the track's name, and a mark on the selected row.
 */
public final class AudioTrackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout trackItem;

  @NonNull
  public final TextView trackNameText;

  @NonNull
  public final ImageView selectedMark;

  /**
   * These hold the last values given, which executePendingBindings replays.
   */
  private String trackName;
  private boolean selected;

  private AudioTrackBinding(@NonNull LinearLayout trackItem, @NonNull TextView trackNameText,
      @NonNull ImageView selectedMark) {
    this.trackItem = trackItem;
    this.trackNameText = trackNameText;
    this.selectedMark = selectedMark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return trackItem;
  }

  public String getTrackName() {
    return trackName;
  }

  public void setTrackName(String trackName) {
    this.trackName = trackName;
    trackNameText.setText(trackName);
  }

  public boolean getSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    trackItem.setSelected(selected);
    // INVISIBLE, unlike GONE, keeps the mark's space, so rows stay the same width whether selected
    // or not.
    selectedMark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
  }

  /** The setters apply at once; this re-applies the held values to the views. */
  public void executePendingBindings() {
    // Before any setter has run, the name is null, so the text shows empty, and selected is false,
    // so the mark is hidden.
    setTrackName(trackName);
    setSelected(selected);
  }

  @NonNull
  public static AudioTrackBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed for layout parameters, but with false, so the inflated root itself is
    // returned and attached by hand below.
    View root = inflater.inflate(R.layout.audio_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioTrackBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout or the cast throws. An id that is not found leaves its field
    // null, since findViewById returns null.
    return new AudioTrackBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.track_name), rootView.findViewById(R.id.track_selected));
  }
}
