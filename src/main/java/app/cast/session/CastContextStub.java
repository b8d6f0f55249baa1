/*
 * Base for objects that serve ICastContext over Binder, plus the lookup that turns a binder into a
 * usable ICastContext.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CastContextStub extends com.google.android.gms.internal.cast.b0_2 implements ICastContext{

    public static ICastContext asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A local match means the implementation lives in this process, so it is returned
        // directly; otherwise calls go through a CastContextProxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastContext");
        if (queryLocalInterface instanceof ICastContext) {
            return (ICastContext) queryLocalInterface;
        }
        return new CastContextProxy(iBinder);
    }

    protected CastContextStub() {
        super(null);
    }
}
