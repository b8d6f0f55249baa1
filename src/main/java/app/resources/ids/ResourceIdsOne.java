package app.resources.ids;

/**
 * Compile-time constants; callers inline these values, so changes need callers recompiled.
 */
public final class ResourceIdsOne {
    public static final int firstResourceId = 2130771996;

    public static final int secondResourceId = 2130771997;
}
