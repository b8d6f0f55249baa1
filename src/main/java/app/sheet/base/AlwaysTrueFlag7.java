/*
 * Answers true from its one static isEnabled method on every call.
 */
package app.sheet.base;

public final class AlwaysTrueFlag7 { public static boolean isEnabled() { return true; } }
