/*
 * Holds the mb_loading_view layout resource id in a public static field.
 */
package app.resources.ids;

public final class ResourceIdsFour {
    public static final int resourceId = es.zenvivex.laligatv.R.layout.mb_loading_view;
}
