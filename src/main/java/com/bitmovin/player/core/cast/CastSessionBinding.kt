/*
 * Registers a session manager listener for CastSession events, from construction until dispose.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import app.cast.session.CastContext
import app.cast.session.CastSession

internal class CastSessionBinding(
    private val castContext: CastContext,
    private val castSessionManagerListener: CastSessionManagerListener,
) : Disposable {
    init {
        castContext.sessionManager.addSessionManagerListener(castSessionManagerListener, CastSession::class.java)
        // Replays a session that already exists at construction, so the listener learns it is
        // connected or starting without waiting for a later event.
        castContext.sessionManager.currentCastSession?.let { session ->
            CastSessionUtils.bindSessionListener(session, castSessionManagerListener)
        }
    }

    override fun dispose() {
        castContext.sessionManager.removeSessionManagerListener(castSessionManagerListener, CastSession::class.java)
    }
}
