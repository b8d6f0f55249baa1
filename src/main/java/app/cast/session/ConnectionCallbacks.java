/*
 * Relays connection events to the controller held by the CastSession and does nothing when that
 * controller is null. a() reports a connection, and c() reports a suspension. b() and d() both
 * report a failure, built from their int as a ConnectionResult. A RemoteException from a remote
 * call is logged with the call's name and swallowed, so the event is not delivered again.
 */
package app.cast.session;

import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionCallbacks extends s5.z0_2 {
    public final CastSession sessionManager;

    public ConnectionCallbacks(CastSession sessionManager,
                               ContainerAdapter safeContext) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final void a() {
        if (CastSession.getController(sessionManager) != null) {
            try {
                // The session client is told first, and both calls share one try block, so if the
                // session client throws RemoteException the controller's onConnected is skipped.
                if (CastSession.getSessionClient(sessionManager) != null) {
                    CastSession.getSessionClient(sessionManager).onConnected();
                }

                CastSession.getController(sessionManager).onConnected(null);
            } catch (RemoteException e) {
                CastSession.getLogger().b(e, "Unable to call %s on %s.",
                        new Object[]{"onConnected", ICastSession.class.getSimpleName()});
            }

            // This runs outside the try block, so the connection listener is told even when a
            // remote call above failed, though still only when a controller exists.
            if (CastSession.getConnectionListener(sessionManager) != null) {
                CastSession.getConnectionListener(sessionManager).onConnected();
            }
        }
    }

    @Override
    public final void b(int connectionStatusCode) {
        if (CastSession.getController(sessionManager) != null) {
            try {
                CastSession.getController(sessionManager).onConnectionFailed(new ConnectionResult(connectionStatusCode));
            } catch (RemoteException e) {
                CastSession.getLogger().b(e, "Unable to call %s on %s.",
                        new Object[]{"onConnectionFailed", ICastSession.class.getSimpleName()});
            }
        }
    }

    @Override
    public final void c(int reason) {
        if (CastSession.getController(sessionManager) != null) {
            try {
                CastSession.getController(sessionManager).onConnectionSuspended(reason);
            } catch (RemoteException e) {
                CastSession.getLogger().b(e, "Unable to call %s on %s.",
                        new Object[]{"onConnectionSuspended", ICastSession.class.getSimpleName()});
            }
        }
    }

    @Override
    public final void d(int reason) {
        if (CastSession.getController(sessionManager) != null) {
            try {
                // d() hands its reason to onConnectionFailed just as b() does with its status
                // code; for example, d(7) sends new ConnectionResult(7).
                CastSession.getController(sessionManager).onConnectionFailed(new ConnectionResult(reason));
            } catch (RemoteException e) {
                CastSession.getLogger().b(e, "Unable to call %s on %s.",
                        new Object[]{"onDisconnected", ICastSession.class.getSimpleName()});
            }
        }
    }
}
