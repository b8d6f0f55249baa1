/*
 * Binder interface to a session manager. It adds and removes session manager listeners and cast
 * state listeners, exposes the manager and its context as j6.a_2 handles, reports a library
 * version and takes an active state with two flags. Every call can fail with RemoteException.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface SessionManagerService extends IInterface {
    void setSessionManagerListener(@Nullable SessionManagerListener listener)
            throws RemoteException;

    void removeSessionManagerListener(SessionManagerListener listener)
            throws RemoteException;

    j6.a_2 getWrappedSessionManager() throws RemoteException;

    j6.a_2 getWrappedContext() throws RemoteException;

    int getLibraryVersion() throws RemoteException;

    void setActiveState(boolean foreground, boolean force)
            throws RemoteException;

    void addCastStateListener(SessionStateListener listener)
            throws RemoteException;

    void removeCastStateListener(SessionStateListener listener)
            throws RemoteException;
}
