package providers;

/** Short name under which the generated providers check a provided value (Preconditions.d). */
public final class e {
    private e() {}

    public static <T> T d(T t) {
        return Preconditions.checkProvidesNotNull(t);
    }
}
