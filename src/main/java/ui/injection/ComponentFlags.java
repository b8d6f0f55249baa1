/*
 * Exposes one flag check that unconditionally reports enabled.
 */
package ui.injection;

public final class ComponentFlags {
  public static boolean isEnabled() {
    return true;
  }
}
