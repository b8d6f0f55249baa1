/*
 * Exposes a single static isEnabled check that returns true unconditionally.
 */
package app.sheet.base;

public final class AlwaysTrueFlag { public static boolean isEnabled() { return true; } }
