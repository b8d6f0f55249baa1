/*
 * Reports a session's current state to a listener. Connected is checked before connecting, and a
 * session that is neither triggers no callback.
 */
package com.bitmovin.player.core.cast

import app.cast.session.CastSession

object CastSessionUtils {
    fun bindSessionListener(session: CastSession, castSessionManagerListener: CastSessionManagerListener) {
        when {
            session.isConnected -> castSessionManagerListener.onSessionConnected(session)
            session.isConnecting -> castSessionManagerListener.onSessionStarted(session, "")
        }
    }
}
