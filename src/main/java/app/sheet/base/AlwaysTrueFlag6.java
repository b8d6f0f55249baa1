/*
 * Calling the static isEnabled method always yields true, with no state.
 */
package app.sheet.base;

public final class AlwaysTrueFlag6 { public static boolean isEnabled() { return true; } }
