/*
 * Adapts the Cast SDK's SessionManagerListener so that a subclass must implement only
 * onSessionStarted and may override the other session events through optional hooks that do
 * nothing by default. Each remaining onSession* callback forwards its arguments, in the same
 * order, to the hook of the matching name, so subclasses override the hook rather than the SDK
 * callback.
 */
package com.bitmovin.player.core.cast

import app.cast.session.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * onSessionStarted stays abstract and has no hook, so every concrete listener must handle session
 * start directly.
 */
internal abstract class AbstractCastSessionListener : SessionManagerListener<CastSession> {
    abstract override fun onSessionStarted(session: CastSession, sessionId: String)

    /**
     * The hooks are empty by default, so any event a subclass does not override is silently
     * ignored.
     */
    @Suppress("EmptyFunctionBlock")
    open fun sessionEnded(castSession: CastSession, errorCode: Int) {}

    @Suppress("EmptyFunctionBlock")
    open fun sessionResuming(castSession: CastSession, sessionId: String) {}

    @Suppress("EmptyFunctionBlock")
    open fun sessionResumed(session: CastSession, wasSuspended: Boolean) {}

    @Suppress("EmptyFunctionBlock")
    open fun sessionEnding(castSession: CastSession) {}

    @Suppress("EmptyFunctionBlock")
    open fun sessionStarting(castSession: CastSession) {}

    @Suppress("EmptyFunctionBlock")
    open fun sessionStartFailed(castSession: CastSession, errorCode: Int) {}

    @Suppress("EmptyFunctionBlock")
    open fun sessionResumeFailed(castSession: CastSession, errorCode: Int) {}

    @Suppress("EmptyFunctionBlock")
    open fun sessionSuspended(castSession: CastSession, errorCode: Int) {}

    /**
     * The error code from the SDK is passed through unchanged.
     */
    override fun onSessionEnded(session: CastSession, error: Int) {
        sessionEnded(session, error)
    }

    override fun onSessionEnding(session: CastSession) {
        sessionEnding(session)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        sessionResumeFailed(session, error)
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        sessionResumed(session, wasSuspended)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        sessionResuming(session, sessionId)
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        sessionStartFailed(session, error)
    }

    override fun onSessionStarting(session: CastSession) {
        sessionStarting(session)
    }

    override fun onSessionSuspended(session: CastSession, error: Int) {
        sessionSuspended(session, error)
    }
}
