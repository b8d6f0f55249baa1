/*
 * Has a single static check that always returns true.
 */
package wellara;

public final class WellaRaMarker {
  public static boolean isPresent() {
    return true;
  }
}
