/*
 * Exposes a SessionProvider through the SessionProviderStub callbacks. Creating a session returns
 * the new session's wrapped object, and the category and recoverability are read straight from the
 * provider.
 */
package app.cast.session;

import androidx.annotation.Nullable;

import app.wrapper.ConsentsEvent;

public final class SessionProviderAdapter extends SessionProviderStub {

    public final SessionProvider provider;

    public SessionProviderAdapter(SessionProvider provider, SessionCallbackParams params) {
        this.provider = provider;
    }

    @Override
    @Nullable
    public final ConsentsEvent getWrappedSession(@Nullable String id) {
        CastSession2 session = provider.createSession(id);
        // A null session from the provider yields null instead of a wrapper.
        if (session == null) {
            return null;
        }
        return session.getWrappedObject();
    }

    @Override
    public final String getCategory() {
        return this.provider.getCategory();
    }

    @Override
    public final boolean isActive() {
        return this.provider.isSessionRecoverable();
    }
}
