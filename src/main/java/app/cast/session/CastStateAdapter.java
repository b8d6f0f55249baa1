/*
 * Adapts a CastStateListener to CastStateCallbacks: state changes pass straight through, and
 * getWrappedCallback returns the listener wrapped by j6.b_2.T4.
 */
package app.cast.session;

public final class CastStateAdapter extends CastStateCallbacks {

    public final CastStateListener callback;

    public CastStateAdapter(CastStateListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onCastStateChanged(int state) {
        callback.onCastStateChanged(state);
    }

    @Override
    public final j6.a_2 getWrappedCallback() {
        return j6.b_2.T4(callback);
    }
}
