/*
 * Feature flag whose only check always reports the feature as enabled.
 */
package hilt.fragment;

public final class Flags {
  public static boolean isEnabled() {
    return true;
  }
}
