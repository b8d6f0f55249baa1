/*
 * Holds a literal integer rather than a reference to an R field.
 */
package app.resources.ids;

public final class ResourceIdsTwo {
    public static final int resourceId = 2131034120;
}
