/*
 * Feature switch whose isEnabled check returns true on every call.
 */
package app.onboarding.nav;

public final class AlwaysTrueFlagB {
    public static boolean isEnabled() {
        return true;
    }
}
