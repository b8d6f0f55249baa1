/*
 * Reports a license impression to a remote endpoint once per playback cycle and keeps failed
 * reports for retry. Player events call sendImpressionOnce, which an atomic flag lets through once
 * until the flag is cleared again. Each send posts a JSON payload on the main scope; success emits
 * an Impression event and flushes pending reports, while failure saves a timestamp in
 * SharedPreferences. Saved timestamps are resent, marked as stored, only after a later send
 * succeeds.
 */
package com.bitmovin.player.core.impression

import android.content.SharedPreferences
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.ImpressionData
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.cast.isCasting
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.json.JsonProvider
import com.bitmovin.player.core.model.ConfigService
import com.bitmovin.player.core.model.HttpService
import com.bitmovin.player.core.model.ImpressionResponse
import com.bitmovin.player.core.model.LicenseKeyHolder
import com.bitmovin.player.core.model.ResponseFormat
import com.bitmovin.player.core.playback.AdBreakState
import com.bitmovin.player.core.playback.isActive
import com.bitmovin.player.core.source2.PlayerStore
import com.bitmovin.player.core.time.TimeProvider
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

internal class ImpressionReporter(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter2,
    private val licenseKeyHolder: LicenseKeyHolder,
    private val configService: ConfigService,
    private val sharedPreferences: SharedPreferences,
    private val httpService: HttpService,
    private val timeProvider: TimeProvider,
) : ImpressionTracking {

    private val scope = scopeProvider.createMainScope()
    /**
     * Stays true from a let-through send until PlaybackFinished or PlaylistTransition clears it,
     * so repeated Playing or AdStarted events in one cycle post nothing more.
     */
    private val isSending = AtomicBoolean()

    private var isDisposed = false

    init {
        isSending.set(false)

        eventEmitter.on(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.on(PlayerEvent.CastStopped::class, ::onCastStopped)
        eventEmitter.on(PlayerEvent.AdStarted::class, ::onAdStarted)
        eventEmitter.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        eventEmitter.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
    }

    /**
     * The key is removed before resending, so each timestamp goes out once per flush; a failed
     * resend is written back by storeTimestamp, and a successful one triggers another flush.
     */
    @Synchronized
    private fun sendPendingImpressions() {
        val oldTimestamps = sharedPreferences.getStringSet(SHARED_PREFS_KEY_TIMESTAMP, HashSet())!!

        // Wipe the old timestamps
        sharedPreferences.edit().remove(SHARED_PREFS_KEY_TIMESTAMP).apply()

        // Send old timestamps
        for (oldTimestamp in oldTimestamps) {
            sendImpression(oldTimestamp.toLong(), true)
        }
    }

    private fun sendImpressionOnce() {
        // compareAndSet checks and sets in one step, so two events racing here still let only one
        // send through.
        if (!isSending.compareAndSet(false, true)) {
            return
        }

        sendImpression(null, false)
    }

    override fun dispose() {
        // Cancelling first stops launched sends; isDisposed then makes any handler or result still
        // reached return early.
        scope.cancel()

        eventEmitter.off(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.off(PlayerEvent.CastStopped::class, ::onCastStopped)
        eventEmitter.off(PlayerEvent.AdStarted::class, ::onAdStarted)
        eventEmitter.off(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        eventEmitter.off(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)

        isDisposed = true
    }

    private fun onImpressionResult(data: ImpressionCallData) {
        if (isDisposed) return

        // Stored resends raise no Impression event; only the live send does.
        if (!data.isStoredImpression) {
            val impressionData = ImpressionData(data.version, data.domain, data.key, data.platform)
            eventEmitter.emit(PlayerEvent.Impression(impressionData))
        }

        sendPendingImpressions()
    }

    /**
     * The payload is captured before the coroutine starts, so it holds the values at call time.
     */
    private fun sendImpression(utcTimestamp: Long?, isStoredImpression: Boolean) {
        val data = ImpressionCallData(
            version = configService.sdkVersion,
            domain = configService.packageName,
            key = licenseKeyHolder.key,
            utcTimestamp = utcTimestamp,
            platform = configService.platform,
            isSourceLoaded = configService.isSourceLoaded(),
            isStoredImpression = isStoredImpression,
        )

        scope.launch {
            // Any throwable from building the URL, encoding or posting becomes a Failure, so the
            // timestamp is stored instead of lost.
            val response = try {
                val json = JsonProvider.json
                httpService.post(
                    url = URL(IMPRESSION_TRACKING_URL),
                    responseFormat = ResponseFormat.Json,
                    body = json.encodeToString(data),
                )
            } catch (cause: Throwable) {
                cause.toString()
                ImpressionResponse.Failure()
            }

            when (response) {
                is ImpressionResponse.Success -> onImpressionResult(data)
                is ImpressionResponse.Failure -> storeRequestTimestamp(data)
            }
        }
    }

    private fun storeRequestTimestamp(data: ImpressionCallData) {
        // A live send has a null timestamp, so this gives 0 and the device time is stored; a
        // stored resend keeps its own value unless it is 0 or below.
        var timestamp: Long = data.utcTimestamp ?: 0

        // Use a device timestamp if the old stored one is invalid
        if (timestamp <= 0) {
            timestamp = timeProvider.currentTime
        }

        storeTimestamp(timestamp)
    }

    /**
     * Synchronized with sendPendingImpressions, so this read-modify-write cannot interleave with
     * the wipe. The plus builds a new set, leaving the one from getStringSet unchanged, and a
     * timestamp already present stays a single entry.
     */
    @Synchronized
    private fun storeTimestamp(timestamp: Long) {
        val timestamps = sharedPreferences.getStringSet(SHARED_PREFS_KEY_TIMESTAMP, HashSet())!!
            .let { it + timestamp.toString() }
        sharedPreferences.edit().putStringSet(SHARED_PREFS_KEY_TIMESTAMP, timestamps).commit()
    }

    private fun onPlaying(event: PlayerEvent.Playing) {
        if (isDisposed) return
        // No impression while casting; CastStopped sends one instead if playback is then stalled
        // or playing.
        if (store.cast.connectionState.value.isCasting) return

        sendImpressionOnce()
    }

    private fun onCastStopped(stopped: PlayerEvent.CastStopped) {
        if (isDisposed) return

        if (store.playbackState.state.value in setOf(AdBreakState.Stalled, AdBreakState.Playing)) {
            sendImpressionOnce()
        }
    }

    private fun onAdStarted(event: PlayerEvent.AdStarted) {
        if (isDisposed) return

        sendImpressionOnce()
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        if (isDisposed) return

        // Re-arms the flag so playing again after the end reports a new impression.
        isSending.set(false)
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        if (isDisposed) return

        // Clears the flag so the next playlist entry gets its own impression, sent now if playback
        // is active, otherwise on its next Playing or AdStarted.
        isSending.set(false)

        if (store.playbackState.state.value.isActive) {
            sendImpressionOnce()
        }
    }

    private companion object {
        const val IMPRESSION_TRACKING_URL = "https://licensing.vendor.example/impression"
        const val SHARED_PREFS_KEY_TIMESTAMP = "timestamps"
    }
}
