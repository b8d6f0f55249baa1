package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.util.TimeConversions;
import com.google.android.gms.cast.MediaInfo;

public abstract class CastMediaUtils {
  // A value of -1 marks an unknown duration
  public static final Double toDurationSeconds(MediaInfo $this$toDurationSeconds) {
    // A null MediaInfo or a -1 duration gives null; otherwise W() goes through
    // TimeConversions.toSeconds.
    return $this$toDurationSeconds != null && $this$toDurationSeconds.W() != -1L
        ? Double.valueOf(TimeConversions.toSeconds($this$toDurationSeconds.W())) : null;
  }
}
