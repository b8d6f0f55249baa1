/*
 * Holds the AlertDialog style resource id in a public static field.
 */
package app.resources.ids;

public final class ResourceIdsFive {
    public static final int resourceId = es.zenvivex.laligatv.R.style.AlertDialog;
}
