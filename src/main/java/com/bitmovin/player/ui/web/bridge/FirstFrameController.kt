/*
 * Keeps the given view visible from each source load until the player renders its first frame or,
 * when isHideFirstFrame returns true, until the first time change. It follows one player at a
 * time, and setPlayer moves its listeners from the old player to the new one. Every visibility
 * change goes through ViewVisibility, so it is posted to the view and applied later.
 */
package com.bitmovin.player.ui.web.bridge

import android.view.View
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

internal class FirstFrameController(
    private var player: Player?,
    private val view: View?,
    private val isHideFirstFrame: () -> Boolean,
) {
    init {
        view?.let(ViewVisibility::setVisible)
        setPlayer(player)
    }

    /**
     * Listeners come off the previous player before they go on the new one, so a player that was
     * swapped out no longer drives the view. Passing null only detaches. Removal passes fresh
     * references to the same bound methods and relies on those references comparing equal.
     */
    fun setPlayer(player: Player?) {
        this.player?.let { removeListeners(it) }
        if (player != null) {
            addListeners(player)
        }
        this.player = player
    }

    private fun removeListeners(player: Player) {
        player.off(::onSourceLoad)
        player.off(::onRenderFirstFrame)
        player.off(::onTimeChanged)
    }

    private fun addListeners(player: Player) {
        player.on(SourceEvent.Load::class, ::onSourceLoad)
        player.on(PlayerEvent.RenderFirstFrame::class, ::onRenderFirstFrame)
        player.on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
    }

    private fun onSourceLoad(@Suppress("UNUSED_PARAMETER") event: SourceEvent.Load) =
        view?.let(ViewVisibility::setVisible)

    /**
     * isHideFirstFrame is read on each render, so a changed answer takes effect at the next first
     * frame; while it returns true the view stays up until onTimeChanged hides it.
     */
    private fun onRenderFirstFrame(@Suppress("UNUSED_PARAMETER") event: PlayerEvent.RenderFirstFrame) {
        if (!isHideFirstFrame()) {
            view?.let(ViewVisibility::setInvisible)
        }
    }

    /**
     * Fires on every time update; after the first one ViewVisibility sees the view already
     * invisible and posts nothing.
     */
    private fun onTimeChanged(@Suppress("UNUSED_PARAMETER") event: PlayerEvent.TimeChanged) =
        view?.let(ViewVisibility::setInvisible)

}
