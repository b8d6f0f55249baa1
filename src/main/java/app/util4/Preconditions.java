/*
 * Argument guard that throws a message-less IllegalArgumentException when its condition is false.
 */
package app.util4;

public final class Preconditions {
  public static void checkArgument(boolean expression) {
    if (!expression) throw new IllegalArgumentException();
  }
}
