/*
 * Binder-facing form of the session lifecycle callbacks. Sessions travel as j6.a_2 handles rather
 * than typed objects, and every method may throw RemoteException. SessionManagerListenerStub maps
 * incoming transaction codes onto these methods, and getWrappedListener is what it returns for
 * code 1.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

public interface SessionManagerListener extends IInterface {
    void onSessionStarting(j6.a_2 session) throws RemoteException;

    void onSessionStarted(j6.a_2 session, String sessionId) throws RemoteException;

    void onSessionStartFailed(j6.a_2 session, int error) throws RemoteException;

    void onSessionEnding(j6.a_2 session) throws RemoteException;

    void onSessionEnded(j6.a_2 session, int error) throws RemoteException;

    void onSessionResuming(j6.a_2 session, String sessionId) throws RemoteException;

    void onSessionResumed(j6.a_2 session, boolean wasSuspended) throws RemoteException;

    void onSessionResumeFailed(j6.a_2 session, int error) throws RemoteException;

    void onSessionSuspended(j6.a_2 session, int reason) throws RemoteException;

    j6.a_2 getWrappedListener() throws RemoteException;
}
