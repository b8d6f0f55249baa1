/*
 * Client-side proxy that forwards ICastSession calls across a Binder. Each method fills a Parcel
 * with its arguments in a fixed order and passes it to L3 with its own transaction code, from 1 to
 * 6. The receiving side must read the same types in the same order, so reordering writes or
 * changing a code breaks the call.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.cast.c1_2;

public final class CastSessionProxy extends com.google.android.gms.internal.cast.a_2 implements ICastSession{
    public CastSessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void setMuted(boolean muted, int i) throws RemoteException {
        Parcel data = w0();
        int parcelFlag = c1_2.a;
        // Booleans travel as an int, 1 for true and 0 for false.
        data.writeInt(muted ? 1 : 0);
        // the int argument is written after the muted flag
        data.writeInt(i);
        L3(6, data);
    }

    @Override
    public final void notifyConnectionFailed(ConnectionResult result) throws RemoteException {
        Parcel data = w0();
        c1_2.c(data, result);
        L3(3, data);
    }

    @Override
    public final void notifyApplicationStatus(ApplicationMetadata metadata, String sessionId, String applicationStatus, boolean wasLaunched) throws RemoteException {
        Parcel data = w0();
        c1_2.c(data, metadata);
        data.writeString(sessionId);
        data.writeString(applicationStatus);
        data.writeInt(wasLaunched ? 1 : 0);
        L3(4, data);
    }

    @Override
    public final void onConnected(Bundle bundle) throws RemoteException {
        Parcel data = w0();
        // the bundle argument is not sent; null is always written
        c1_2.c(data, null);
        L3(1, data);
    }

    @Override
    public final void notifyConnectionSuspended(int i) throws RemoteException {
        Parcel data = w0();
        data.writeInt(i);
        L3(2, data);
    }

    @Override
    public final void notifyDisconnected(int i) throws RemoteException {
        Parcel data = w0();
        data.writeInt(i);
        L3(5, data);
    }
}
