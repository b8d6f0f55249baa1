/*
 * Declares one resolve operation that takes a completion argument and returns Object.
 */
package com.bitmovin.player.core.buffer;

public interface Resolver {
  Object resolve(do_.a_2 $completion);
}
