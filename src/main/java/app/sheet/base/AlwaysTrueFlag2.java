/*
 * Static isEnabled here takes no input and always returns true.
 */
package app.sheet.base;

public final class AlwaysTrueFlag2 { public static boolean isEnabled() { return true; } }
