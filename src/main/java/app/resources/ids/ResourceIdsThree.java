/*
 * Both fields hold the same image_placeholder drawable id; changing one does not change the other.
 */
package app.resources.ids;

public final class ResourceIdsThree {
    public static final int firstResourceId = es.zenvivex.laligatv.R.drawable.image_placeholder;

    public static final int secondResourceId = es.zenvivex.laligatv.R.drawable.image_placeholder;
}
