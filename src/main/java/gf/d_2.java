package gf;

/** Hilt's state precondition. */
public final class d_2 {
    private d_2() {}

    public static void c(boolean expression, String message) {
        dagger.hilt.internal.Preconditions.checkState(expression, message);
    }
}
