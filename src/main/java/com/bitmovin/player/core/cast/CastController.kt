/*
 * Exposes cast state and opens the cast dialog, delegating every query and dialog call to the
 * BitmovinCastManager singleton, which is read again on each property access. castVideo and
 * castStop both post their work to mainHandler, so the dialog opens later on that handler's
 * thread. Only castVideo emits CastStart, and only when showDialog returns true.
 */
package com.bitmovin.player.core.cast

import android.os.Handler
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.casting.BitmovinCastManager
import com.bitmovin.player.core.events.EventEmitter2

internal class CastController(
    private val mainHandler: Handler,
    private val eventEmitter: EventEmitter2
) : CastControls {
    override val isCasting: Boolean
        get() = BitmovinCastManager.getInstance().isConnected

    override val isConnecting: Boolean
        get() = BitmovinCastManager.getInstance().isConnecting

    override val isCastAvailable: Boolean
        get() = BitmovinCastManager.getInstance().isCastAvailable

    override fun castVideo() {
        mainHandler.post { showCastDialogAndEmitStart() }
    }

    override fun castStop() {
        mainHandler.post { showCastDialog() }
    }

    private fun showCastDialogAndEmitStart() {
        if (BitmovinCastManager.getInstance().showDialog()) {
            eventEmitter.emit(PlayerEvent.CastStart())
        }
    }

    private fun showCastDialog() {
        BitmovinCastManager.getInstance().showDialog()
    }
}
