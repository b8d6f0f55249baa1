/*
 * Callback interface that receives a new cast state as an int.
 */
package app.cast.session;

public interface CastStateListener {
    void onCastStateChanged(int state);
}
