/*
 * Defines attaching to a u5.e argument and a separate reset operation.
 */
package com.bitmovin.player.core.cast;

public interface Attachable {
  void attach(u5.e player);
  
  void reset();
}
