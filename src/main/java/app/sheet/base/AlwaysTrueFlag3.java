/*
 * Offers one static method, isEnabled, whose result is always true.
 */
package app.sheet.base;

public final class AlwaysTrueFlag3 { public static boolean isEnabled() { return true; } }
