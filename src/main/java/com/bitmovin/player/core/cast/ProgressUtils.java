/*
 * toPercent multiplies s() by 100 and returns po.a_2.c of that product, so an s() of 2 passes 200.
 */
package com.bitmovin.player.core.cast;

public abstract class ProgressUtils {
  public static final int toPercent(t5.d_2 $this$toPercent) {
    return roundedPercent($this$toPercent);
  }

  private static final int roundedPercent(t5.d_2 $this$roundedPercent) {
    return po.a_2.c($this$roundedPercent.s() * 100);
  }
}
