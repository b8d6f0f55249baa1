/*
 * Returns constant true from its only method, the static isEnabled.
 */
package app.sheet.base;

public final class AlwaysTrueFlag4 { public static boolean isEnabled() { return true; } }
