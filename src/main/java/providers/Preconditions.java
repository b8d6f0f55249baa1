/*
 * Null checks shared by the providers. checkProvidesNotNull wraps checkNotNull with a fixed
 * message, checkSet reports a missing value by class name, and requireNonNull throws through
 * getClass.
 */
package providers;

public final class Preconditions {

    public static <T> void checkSet(T t, Class<T> clazz) {
        // getCanonicalName returns null for local and anonymous classes, so such a class yields
        // the message "null must be set".
        if(t == null)
            throw new IllegalStateException(
                    clazz.getCanonicalName() + " must be set"
            );
    }


    public static <T> T requireNonNull(T obj) {
        // getClass() throws NullPointerException when obj is null
        //noinspection ConstantConditions
        obj.getClass();
        return obj;
    }

    public static <T> T checkNotNull(T t, String message) {
        if(t == null)
            throw new NullPointerException(message);
        return t;
    }

    public static <T> T checkProvidesNotNull(T t) {
        // Every network factory's provide method routes its module result through this check.
        return checkNotNull(t, "Cannot return null from a non-@Nullable @Provides method");
    }
}
