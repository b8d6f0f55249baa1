/*
 * Binder interface for commands to a cast device: sending a string message on a namespace,
 * launching or removing an application by id, and setting the connection state.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;

public interface ICastDeviceService extends IInterface{
    void sendMessage(String namespace, String message) throws RemoteException;
    void launchApplication(String appId, LaunchOptions options) throws RemoteException;
    void setConnectionState(int state) throws RemoteException;
    void removeApplication(String appId) throws RemoteException;
}
