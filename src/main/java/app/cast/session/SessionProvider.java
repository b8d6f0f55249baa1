/*
 * Base for providers that create sessions of one category; subclasses decide how sessions are made
 * and whether they can be recovered. It keeps the application context of the given context and
 * exposes itself to binder callers through a SessionProviderAdapter.
 */
package app.cast.session;

import android.content.Context;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SessionProvider {
    public final Context appContext;

    public final String category;

    /**
     * This field is set before the constructor body runs, so the adapter receives this provider
     * while appContext and category are still unset.
     */
    public final SessionProviderAdapter binder = new SessionProviderAdapter(this, null);

    public SessionProvider(@NonNull Context appContext, @NonNull String category) {
        this.appContext = com.google.android.gms.common.internal.m_2.l(
                appContext).getApplicationContext();
        this.category = com.google.android.gms.common.internal.m_2.f(category);
    }

    @Nullable
    public abstract Session createSession(@Nullable String sessionId);

    public abstract boolean isSessionRecoverable();

    @NonNull
    public final String getCategory() {
        return category;
    }

    @NonNull
    public final Context getAppContext() {
        return appContext;
    }

    @NonNull
    public final IBinder getBinder() {
        return binder;
    }
}
