/*
 * Receives Cast.Listener events and passes each one to every listener registered on the
 * CastSession. A disconnect first resets the session state and runs handleDisconnect with the same
 * status code, and only then notifies the listeners. All other events are forwarded unchanged.
 */
package app.cast.session;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;

import java.util.HashSet;

public final class SessionManagerCallbackForwarder
        extends Cast.Listener {

    public final CastSession sessionManager;

    public SessionManagerCallbackForwarder(CastSession sessionManager,
                                           ContainerAdapter attachBaseContext) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void onApplicationDisconnected(int statusCode) {
        // State is reset and the disconnect handled before the loop below, so every listener runs
        // after both steps are complete.
        CastSession.resetSessionState(sessionManager, statusCode);
        sessionManager.handleDisconnect(statusCode);

        // The loop iterates over a HashSet copy, so listeners added or removed during a callback
        // do not disturb it. The copy also merges listeners that are equal to one another and
        // gives no fixed call order.
        for (Cast.Listener callback : new HashSet<>(CastSession.getListeners(
                sessionManager))) {
            callback.onApplicationDisconnected(statusCode);
        }
    }

    @Override
    public final void onVolumeChanged() {
        for (Cast.Listener callback : new HashSet<>(CastSession.getListeners(
                sessionManager))) {
            callback.onVolumeChanged();
        }
    }

    @Override
    public final void onApplicationStatusChanged() {
        for (Cast.Listener callback : new HashSet<>(CastSession.getListeners(
                sessionManager))) {
            callback.onApplicationStatusChanged();
        }
    }

    @Override
    public final void onApplicationMetadataChanged(@Nullable ApplicationMetadata metadata) {
        for (Cast.Listener callback : new HashSet<>(CastSession.getListeners(
                sessionManager))) {
            callback.onApplicationMetadataChanged(metadata);
        }
    }

    @Override
    public final void onStandbyStateChanged(int state) {
        for (Cast.Listener callback : new HashSet<>(CastSession.getListeners(
                sessionManager))) {
            callback.onStandbyStateChanged(state);
        }
    }

    @Override
    public final void onActiveInputStateChanged(int state) {
        for (Cast.Listener callback : new HashSet<>(CastSession.getListeners(
                sessionManager))) {
            callback.onActiveInputStateChanged(state);
        }
    }
}
