/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant.
 */
package es.zenvivex.laligatv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="es.zenvivex.laligatv.permission.C2D_MESSAGE";
    }
}
