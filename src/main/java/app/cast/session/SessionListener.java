/*
 * Typed callbacks for each stage of a session's life: start, end, resume and suspend. Each
 * callback gets the session as its Session subtype T, plus an id, error code, reason or flag where
 * the stage has one.
 */
package app.cast.session;

import androidx.annotation.NonNull;

public interface SessionListener<T extends Session> {
    void onSessionStarting(@NonNull T session);

    void onSessionStarted(@NonNull T session, @NonNull String sessionId);

    void onSessionStartFailed(@NonNull T session, int error);

    void onSessionEnding(@NonNull T session);

    void onSessionEnded(@NonNull T session, int error);

    void onSessionResuming(@NonNull T session, @NonNull String sessionId);

    void onSessionResumed(@NonNull T session, boolean wasSuspended);

    void onSessionResumeFailed(@NonNull T session, int error);

    void onSessionSuspended(@NonNull T session, int reason);
}
