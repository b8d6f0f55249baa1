/*
 * Shows the poster named in the current source's config in an ImageView, loading the bitmap in a
 * coroutine on a main scope. The poster is hidden when playback starts outside an ad, when a seek
 * or time shift finishes, or when an ad starts, unless it is marked persistent. Source load and
 * playlist transition events apply the new source's poster, and setPlayer applies the current one
 * at once. After dispose the scope is cancelled, so no pending load can reach the view.
 */
package com.bitmovin.player.ui.web.bridge

import android.view.View
import android.widget.ImageView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.ui.web.image.PosterBitmapLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class PosterController(
    scopeProvider: ScopeProvider,
    private val posterView: ImageView,
    player: Player?,
) : Disposable {
    private val scope = scopeProvider.createMainScope()
    /**
     * One lambda is registered for Seeked, TimeShifted and AdStarted.
     */
    private val seekHandler = { _: Event ->
        hidePoster()
    }
    /**
     * The explicit Unit gives the lambda a Unit result; without it the let expression makes the
     * result Unit?.
     */
    private val playingHandler = { _: PlayerEvent.Playing ->
        this.player?.let { hidePosterUnlessAd(it) }
        Unit
    }
    private val playlistHandler = { event: PlayerEvent.PlaylistTransition ->
        applyPosterFromConfig(event.to.config)
    }
    private val sourceLoadHandler = { event: SourceEvent.Load ->
        applyPosterFromConfig(event.source.config)
    }

    /**
     * At most one load runs at a time: each new load, and each hide, cancels the one before.
     */
    private var loadJob: Job? = null
    /**
     * While true, hidePoster does nothing, but a config without a poster still hides the view.
     */
    private var posterPersistent = false

    var player: Player? = null
        private set

    init {
        // Runs before setPlayer, so the view starts visible unless setPlayer hides it. A poster load
        // started there sets visibility again when it completes.
        posterView.scaleType = ImageView.ScaleType.FIT_CENTER
        posterView.visibility = View.VISIBLE
        setPlayer(player)
    }

    /**
     * Detaching first stops handlers from starting a new load after the job and scope are
     * cancelled.
     */
    override fun dispose() {
        setPlayer(null)
        loadJob?.cancel()
        scope.cancel()
    }

    fun setPlayer(player: Player?) {
        val previousPlayer = this.player
        if (previousPlayer != null) {
            previousPlayer.off(sourceLoadHandler)
            previousPlayer.off(playingHandler)
            previousPlayer.off(playlistHandler)
            previousPlayer.off(seekHandler)
        }

        if (player != null) {
            player.on(SourceEvent.Load::class, sourceLoadHandler)
            player.on(PlayerEvent.PlaylistTransition::class, playlistHandler)
            player.on(PlayerEvent.Playing::class, playingHandler)
            player.on(PlayerEvent.Seeked::class, seekHandler)
            player.on(PlayerEvent.TimeShifted::class, seekHandler)
            player.on(PlayerEvent.AdStarted::class, seekHandler)

            // A source loaded before this player was attached fires no Load event here, so its
            // poster is applied now.
            player.source?.let { source ->
                applyPosterFromConfig(source.config)
            }

            // Likewise, playback that is already running fires no Playing event, so the poster is
            // hidden now.
            if (player.isPlaying) {
                hidePosterUnlessAd(player)
            }
        }

        this.player = player
    }

    /**
     * The flag is stored even when posterSource is null; the view and any running load are then
     * left as they are.
     */
    fun setPosterSource(posterSource: String?, posterPersistent: Boolean) {
        this.posterPersistent = posterPersistent
        posterSource?.let { source ->
            loadPoster(source = source)
        }
    }

    private fun hidePosterUnlessAd(player: Player) {
        if (player.isAd) return
        hidePoster()
    }

    private fun hidePoster() {
        if (posterPersistent) return

        loadJob?.cancel()
        posterView.visibility = View.INVISIBLE
    }

    private fun applyPosterFromConfig(config: SourceConfig) {
        // With no posterSource the view is hidden whatever the persistent flag says.
        if (config.posterSource != null) {
            setPosterSource(config.posterSource, config.isPosterPersistent)
        } else {
            loadJob?.cancel()
            posterView.visibility = View.INVISIBLE
        }
    }

    private fun loadPoster(source: String) {
        val view = posterView
        loadJob?.cancel()
        loadJob = scope.launch {
            val bitmap = PosterBitmapLoader.load(view.resources.assets, source)
            // If the job was cancelled during the load, by a hide or a newer load, the result is
            // dropped so it cannot cover a later state.
            if (!isActive) return@launch

            view.setImageBitmap(bitmap)
            // A null bitmap clears the image and hides the view.
            view.visibility = if (bitmap == null) View.INVISIBLE else View.VISIBLE
        }
    }
}
