/*
 * isEnabled has no inputs or state and returns true on every call.
 */
package app.scheduled.hilt;

public final class ScheduledHiltFlags {

    public static boolean isEnabled() {
        return true;
    }
}
