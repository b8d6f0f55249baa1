/*
 * Exposes a flag whose isEnabled method always returns true.
 */
package app.injection.fragments;

public final class FeatureFlagOne {
    public static final boolean isEnabled() {
        return true;
    }
}
