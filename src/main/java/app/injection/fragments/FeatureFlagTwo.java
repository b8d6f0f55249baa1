/*
 * Holds a flag whose isEnabled unconditionally answers true.
 */
package app.injection.fragments;

public final class FeatureFlagTwo {
    public static final boolean isEnabled() {
        return true;
    }
}
