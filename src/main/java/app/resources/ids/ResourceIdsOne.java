/*
 * Pairs the platform fade-in and fade-out animation ids, in that order.
 */
package app.resources.ids;

public final class ResourceIdsOne {
    public static final int firstResourceId = android.R.anim.fade_in;

    public static final int secondResourceId = android.R.anim.fade_out;
}
