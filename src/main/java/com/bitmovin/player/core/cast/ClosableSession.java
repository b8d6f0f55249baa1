/*
 * Closeable session exposing an int id and a per-stream execute call.
 */
package com.bitmovin.player.core.cast;

import java.io.Closeable;

public interface ClosableSession extends Closeable {
  int getId();
  
  Object execute(int streamId, do_.a_2 continuation);
}
