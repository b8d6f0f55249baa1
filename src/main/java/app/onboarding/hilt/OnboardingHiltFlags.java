/*
 * isEnabled takes no input, reads no state, and always returns true.
 */
package app.onboarding.hilt;

public final class OnboardingHiltFlags {

    public static boolean isEnabled() {
        return true;
    }
}
