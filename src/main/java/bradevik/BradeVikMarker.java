/*
 * Has a single static check that always reports true.
 */
package bradevik;

public final class BradeVikMarker {
  public static boolean isPresent() {
    return true;
  }
}
