/*
 * Bridges session-manager events, which arrive as wrapped ConsentsEvent objects, to a typed
 * SessionListener. Every handler unwraps its session through ConsentsState and casts it to
 * CastSession2. It forwards the session only when the session is an instance of the configured
 * sessionClass and a listener is set; otherwise the event is dropped without notice. App ids,
 * error codes and reasons pass through unchanged, and getWrappedListener wraps the listener for
 * the other side.
 */
package app.cast.session;

import android.os.RemoteException;

import app.wrapper.ConsentsEvent;
import app.wrapper.ConsentsState;

public final class SessionManagerListenerAdapter extends SessionManagerListenerStub {

    public final SessionListener listener;
    /**
     * Acts as a filter: events whose session is not an instance of this class are ignored, so a
     * listener registered for a subclass only sees sessions of that subclass.
     */
    public final Class sessionClass;

    public SessionManagerListenerAdapter(SessionListener proxy, Class sessionClass) {
        this.listener = proxy;
        this.sessionClass = sessionClass;
    }

    @Override
    public final void onSessionStarting(ConsentsEvent session) throws RemoteException {
        // The cast to CastSession2 runs before the type check, so an unwrapped object that is not
        // a CastSession2 throws ClassCastException instead of being filtered. A null result passes
        // the cast, fails isInstance and is dropped.
        CastSession2 s = (CastSession2) ConsentsState.unwrap(session);
        if (!sessionClass.isInstance(s)) {
            return;
        }
        // The null check comes after the filter, so with no listener every event becomes a no-op.
        if (this.listener != null) {
            // isInstance has already passed, so sessionClass.cast cannot fail here; the result is
            // cast back to CastSession2 to match the listener's signature.
            this.listener.onSessionStarting((CastSession2) sessionClass.cast(s));
        }
    }

    @Override
    public final void onSessionStarted(ConsentsEvent session, String appId) throws RemoteException {
        CastSession2 s = (CastSession2) ConsentsState.unwrap(session);
        if (!sessionClass.isInstance(s)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onSessionStarted((CastSession2) sessionClass.cast(s), appId);
        }
    }

    @Override
    public final void onSessionResuming(ConsentsEvent session, String appId) throws RemoteException {
        CastSession2 s =(CastSession2) ConsentsState.unwrap(session);
        if (!sessionClass.isInstance(s)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onSessionResuming((CastSession2) sessionClass.cast(s), appId);
        }
    }

    @Override
    public final void onSessionResumeFailed(ConsentsEvent session, int error) throws RemoteException {
        CastSession2 s = (CastSession2) ConsentsState.unwrap(session);
        if (!sessionClass.isInstance(s)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onSessionResumeFailed((CastSession2) sessionClass.cast(s), error);
        }
    }

    @Override
    public final void onSessionResumed(ConsentsEvent session, boolean wasSuspended) throws RemoteException {
        // The wasSuspended flag is forwarded untouched, after the same unwrap, filter and listener
        // check as the other handlers.
        CastSession2 s = (CastSession2) ConsentsState.unwrap(session);
        if (!sessionClass.isInstance(s)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onSessionResumed((CastSession2) sessionClass.cast(s), wasSuspended);
        }
    }

    @Override
    public final void onSessionSuspended(ConsentsEvent session, int reason) throws RemoteException {
        CastSession2 s = (CastSession2) ConsentsState.unwrap(session);
        if (!sessionClass.isInstance(s)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onSessionSuspended((CastSession2) sessionClass.cast(s), reason);
        }
    }

    @Override
    public final void onSessionStartFailed(ConsentsEvent session, int error) throws RemoteException {
        CastSession2 s = (CastSession2) ConsentsState.unwrap(session);
        if (!sessionClass.isInstance(s)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onSessionStartFailed((CastSession2) sessionClass.cast(s), error);
        }
    }

    @Override
    public final void onSessionEnded(ConsentsEvent session, int error) throws RemoteException {
        // The error code reaches the listener exactly as received; no code is translated or
        // checked here.
        CastSession2 s = (CastSession2) ConsentsState.unwrap(session);
        if (!sessionClass.isInstance(s)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onSessionEnded((CastSession2) sessionClass.cast(s), error);
        }
    }

    @Override
    public final void onSessionEnding(ConsentsEvent session) throws RemoteException {
        CastSession2 s = (CastSession2) ConsentsState.unwrap(session);
        if (!sessionClass.isInstance(s)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onSessionEnding((CastSession2) sessionClass.cast(s));
        }
    }

    @Override
    public final ConsentsEvent getWrappedListener() {
        // This wraps the typed listener itself, not this adapter, so the other side gets back the
        // object that was handed in.
        return ConsentsState.wrap(this.listener);
    }
}
