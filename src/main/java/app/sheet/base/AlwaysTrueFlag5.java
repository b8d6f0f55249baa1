/*
 * isEnabled, the sole static member, returns true on every call.
 */
package app.sheet.base;

public final class AlwaysTrueFlag5 { public static boolean isEnabled() { return true; } }
