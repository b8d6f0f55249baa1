/*
 * Binder interface for a cast context: it exposes extras, a session manager handle and a
 * controller, and accepts context listeners. Every call can throw RemoteException.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICastContext extends IInterface {
    Bundle getExtras() throws RemoteException;
    SessionManagerHandle getSessionManagerHandle() throws RemoteException;
    SessionManagerService getCastController() throws RemoteException;
    void addContextListener(ContextListener listener) throws RemoteException;
}
