package app.resources.ids;

/**
 * Compile-time constants; callers inline these values, so changes need callers recompiled.
 */
public final class ResourceIdsThree {
    public static final int firstResourceId = 2131231477;

    public static final int secondResourceId = 2131231683;
}
