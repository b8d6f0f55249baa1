/*
 * Decodes incoming binder transactions and calls the matching SessionManagerListener method. For
 * most codes it reads a session binder and converts it with j6.a_2.a_3.Y0, reads any further
 * argument, runs c1_2.b on the parcel, calls the method and writes an empty success reply. Codes 1
 * and 11 read nothing and write a result instead.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.b0_2;
import com.google.android.gms.internal.cast.c1_2;

public abstract class SessionManagerListenerStub extends b0_2
        implements SessionManagerListener {
    public SessionManagerListenerStub() {
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    @Override
    public final boolean w0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        j6.a_2 remote;
        // The sender fixes these codes, and they do not follow the interface's declaration order
        // (2 is ending, 5 is starting), so changing a number would send calls to the wrong method.
        switch (code) {
            case 1:
                remote = getWrappedListener();
                reply.writeNoException();
                // Code 1 replies with this listener's own wrapped form, written by c1_2.e.
                c1_2.e(reply, remote);
                return true;

            case 2:
                remote = j6.a_2.a_3.Y0(data.readStrongBinder());
                c1_2.b(data);
                onSessionEnding(remote);
                reply.writeNoException();
                return true;

            case 3:
                // Arguments are read in the order the sender wrote them, binder first and then the
                // extra value; swapping the reads would misparse the parcel.
                remote = j6.a_2.a_3.Y0(data.readStrongBinder());
                String startedSessionId = data.readString();
                c1_2.b(data);
                onSessionStarted(remote, startedSessionId);
                reply.writeNoException();
                return true;

            case 4:
                remote = j6.a_2.a_3.Y0(data.readStrongBinder());
                // For example, a code 4 parcel holding a session binder and the int 7 ends in
                // onSessionResumeFailed(remote, 7).
                int resumeError = data.readInt();
                c1_2.b(data);
                onSessionResumeFailed(remote, resumeError);
                reply.writeNoException();
                return true;

            case 5:
                remote = j6.a_2.a_3.Y0(data.readStrongBinder());
                c1_2.b(data);
                onSessionStarting(remote);
                reply.writeNoException();
                return true;

            case 6:
                remote = j6.a_2.a_3.Y0(data.readStrongBinder());
                int suspendReason = data.readInt();
                c1_2.b(data);
                onSessionSuspended(remote, suspendReason);
                reply.writeNoException();
                return true;

            case 7:
                remote = j6.a_2.a_3.Y0(data.readStrongBinder());
                String sessionId = data.readString();
                c1_2.b(data);
                onSessionResuming(remote, sessionId);
                reply.writeNoException();
                return true;

            case 8:
                remote = j6.a_2.a_3.Y0(data.readStrongBinder());
                boolean wasSuspended = c1_2.f(data);
                c1_2.b(data);
                onSessionResumed(remote, wasSuspended);
                reply.writeNoException();
                return true;

            case 9:
                remote = j6.a_2.a_3.Y0(data.readStrongBinder());
                int startError = data.readInt();
                c1_2.b(data);
                onSessionStartFailed(remote, startError);
                reply.writeNoException();
                return true;

            case 10:
                remote = j6.a_2.a_3.Y0(data.readStrongBinder());
                int endError = data.readInt();
                c1_2.b(data);
                onSessionEnded(remote, endError);
                reply.writeNoException();
                return true;

            case 11:
                // Reports the version of this binder interface.
                reply.writeNoException();
                reply.writeInt(12451000);
                return true;

            // Unknown codes return false, which leaves the transaction unhandled and writes
            // nothing to the reply.
            default:
                return false;
        }
    }
}
