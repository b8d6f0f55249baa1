/*
 * Forwards session callbacks to a CastSession2. Each lifecycle callback (active change, info,
 * restore, update, persist, extra) goes straight to the matching session method with its Bundle
 * unchanged. The creation time is read from the session, and getWrappedObject wraps the session
 * through ConsentsState.
 */
package app.cast.session;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.wrapper.ConsentsEvent;
import app.wrapper.ConsentsState;

public final class SessionCallbackAdapter extends SessionCallbackStub {

    public final CastSession2 session;

    public SessionCallbackAdapter(CastSession2 session, SessionCallbackArgs callbackParams) {
        this.session = session;
    }

    @Override
    public final void onSessionActiveChanged(boolean isActive) {
        session.setActive(isActive);
    }

    @Override
    public final void onSessionInfo(@Nullable Bundle info) {
        // A null Bundle is passed on as is, and nothing here checks for it, so the session's
        // handlers must cope with null.
        session.handleInfo(info);
    }

    @Override
    public final void onSessionRestore(@Nullable Bundle state) {
        session.handleRestore(state);
    }

    @Override
    public final void onSessionUpdate(@Nullable Bundle diff) {
        session.handleUpdate(diff);
    }

    @Override
    public final void onSessionPersist(@Nullable Bundle state) {
        session.handlePersist(state);
    }

    @Override
    public final void onSessionExtra(@Nullable Bundle data) {
        session.handleExtra(data);
    }

    @Override
    public final long getCreationTime() {
        return session.getCreationTime();
    }

    @Override
    public final ConsentsEvent getWrappedObject() {
        return ConsentsState.wrap(session);
    }
}
