/*
 * Answers binder transactions for a session provider by checking the code through nested ifs. Code
 * 1 returns a wrapped session for a category read from the parcel, 2 returns the active flag, 3
 * the category and 4 the interface version; any other code returns false.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.b0_2;
import com.google.android.gms.internal.cast.c1_2;

public abstract class SessionProviderStub extends b0_2 implements SessionProviderInterface {

    public SessionProviderStub() {
        super("com.google.android.gms.cast.framework.ISessionProvider");
    }

    @Override
    public final boolean w0(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is handled last, after all the nested checks fall through.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    if (code == 4) {
                        // Reports the version of this binder interface.
                        reply.writeNoException();
                        reply.writeInt(12451000);
                        return true;
                    }

                    return false;
                }

                String category = getCategory();
                reply.writeNoException();
                reply.writeString(category);
                return true;
            }
            boolean active = isActive();
            reply.writeNoException();
            int parcelHelperInit = c1_2.a;
            // The boolean is written as an int: isActive() true writes 1 and false writes 0.
            reply.writeInt(active ? 1 : 0);
            return true;
        }

        String category = data.readString();
        c1_2.b(data);
        j6.a_2 session = this.getWrappedSession(category);
        reply.writeNoException();
        // The reply carries exactly what getWrappedSession returned.
        c1_2.e(reply, session);
        return true;
    }
}
