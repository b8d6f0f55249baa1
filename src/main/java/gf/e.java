package gf;

/** Hilt's unchecked cast helper. */
public final class e {
    private e() {}

    public static <T> T a(Object object) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(object);
    }
}
