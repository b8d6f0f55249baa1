/*
 * Static isEnabled() check that takes no input and always returns true.
 */
package app.product.list;

final public class AlwaysEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
