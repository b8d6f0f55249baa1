/*
 * Stateless static isEnabled() check; every call returns true, whatever the caller.
 */
package app.product.list;

final public class TrueFlag {
    public static boolean isEnabled() {
        return true;
    }
}
