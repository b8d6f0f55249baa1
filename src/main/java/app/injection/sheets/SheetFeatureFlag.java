/*
 * Holds a flag whose isEnabled method returns true on every call.
 */
package app.injection.sheets;

public final class SheetFeatureFlag {
    public static final boolean isEnabled() {
        return true;
    }
}
