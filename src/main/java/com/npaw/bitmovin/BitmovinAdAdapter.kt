/*
 * Listens to Bitmovin player ad events and turns them into analytics ad calls on the AdAdapter
 * base class. Between events it keeps the current ad, its break, its provider and its raw
 * position. A break start clears the provider and the position. An ad start fills them and fires
 * resume, start and join. An ad finish fires stop, which clears the position again. Getters such
 * as duration, title and position read this state on demand. Listeners are registered at
 * construction and removed before the base class teardown.
 */
package com.npaw.bitmovin

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.ima.ImaAdData
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.npaw.analytics.video.ads.AdAdapter

/**
 * Translates Bitmovin player advertising events into analytics ad events.
 */
open class BitmovinAdAdapter(
    player: Player
) : AdAdapter<Player>(player) {
    /**
     * Set on each ad start, and nothing in this class clears it, so resource and title keep
     * reporting the last ad until the next ad starts.
     */
    var currentAd: Ad? = null
    /**
     * Raw position string from the ad start event. It is cleared on break start and on stop, so
     * position reads UNKNOWN between ads unless the postroll flag applies.
     */
    private var adPosition : String? = null

    override val duration: Double?
        get() {
            // While the player is playing an ad, the player's duration is the ad's duration;
            // otherwise the base class value is used.
            if (player?.isAd == true) {
                return player?.duration
            }
            return super.duration
        }

    override val playerName: String
        get() = "Bitmovin"

    override val playhead: Double?
        get() = player?.currentTime

    override val position: AdPosition
        get() {
            // Reports POST when the video adapter's stop-on-postroll flag is set; otherwise the
            // position the ad started with: "pre", "post", a time (MID), or none (UNKNOWN).
            if (videoAdapter?.sendStopOnPostRoll?.get() == true) {
                return AdPosition.POST
            }

            return when (adPosition) {
                null -> AdPosition.UNKNOWN
                "pre" -> AdPosition.PRE
                "post" -> AdPosition.POST
                else -> AdPosition.MID
            }
        }

    /**
     * Null until the first ad start sets currentAd.
     */
    override val resource: String?
        get() = currentAd?.mediaFileUrl

    /**
     * Replaced on each break start and kept after the break finishes.
     */
    var adBreak: AdBreak? = null
    /**
     * Reset to null at break start, then set from the client type of the ad start event.
     */
    override var adProvider: String? = null

    override val title: String?
        get() {
            // Only IMA ad data carries a title here; other data types, or no current ad, fall
            // through to the base title.
            currentAd?.data.also {
                // The type check is guarded so that an IMA class missing at runtime falls back to
                // the base title instead of throwing.
                try {
                    when (it) {
                        is ImaAdData -> {
                            return it.adTitle
                        }
                    }
                } catch (_: ClassNotFoundException) { } catch (_: NoClassDefFoundError) {}

            }

            return super.title
        }


    override fun fireStop(params: Map<String, String>?) {
        // A null params map is replaced with an empty map before it reaches the base class.
        super.fireStop(params ?: HashMap())
        adPosition = null
    }

    override fun registerListeners() {
        // Each listener is a stored field, so the same instance passed to on here can later be
        // removed with off.
        super.registerListeners()
        player?.on(PlayerEvent.AdBreakStarted::class.java,        adBreakEvent)
        player?.on(PlayerEvent.AdStarted::class.java,        adStartEvent)
        player?.on(PlayerEvent.AdClicked::class.java,        adClickedEvent)
        player?.on(PlayerEvent.AdError::class.java,        adErrorEvent)

        player?.on(PlayerEvent.AdQuartile::class.java,        adQuartileEvent)
        player?.on(PlayerEvent.AdSkipped::class.java,        adSkippedEvent)
        player?.on(PlayerEvent.AdFinished::class.java,        adFinishedEvent)
        player?.on(PlayerEvent.AdBreakFinished::class.java,        adBreakFinishedEvent)
    }


    override fun unregisterListeners() {
        player?.off(PlayerEvent.AdBreakStarted::class.java,        adBreakEvent)
        player?.off(PlayerEvent.AdStarted::class.java,        adStartEvent)
        player?.off(PlayerEvent.AdClicked::class.java,        adClickedEvent)
        player?.off(PlayerEvent.AdError::class.java,        adErrorEvent)

        player?.off(PlayerEvent.AdQuartile::class.java,        adQuartileEvent)
        player?.off(PlayerEvent.AdSkipped::class.java,        adSkippedEvent)
        player?.off(PlayerEvent.AdFinished::class.java,        adFinishedEvent)
        player?.off(PlayerEvent.AdBreakFinished::class.java,        adBreakFinishedEvent)

        // The base teardown runs after the ad listeners are removed, the reverse of the order in
        // registerListeners.
        super.unregisterListeners()
    }


    private val adBreakEvent = EventListener<PlayerEvent.AdBreakStarted> { event ->
        adBreak = event.adBreak
        // Cleared so that the provider and position of the previous break do not carry into this
        // one.
        adProvider = null
        adPosition = null
        fireAdBreakStart()
    }

    private val adStartEvent = EventListener<PlayerEvent.AdStarted> { event ->
        adPosition = event.position
        // The string form of the client type is stored as the provider name.
        adProvider = event.clientType.toString()
        currentAd = event.ad
        fireResume()
        fireStart()
        fireJoin()
    }

    private val adClickedEvent = EventListener<PlayerEvent.AdClicked> { event ->
        fireClick(url = event.clickThroughUrl)
    }

    /**
     * The numeric code is sent as a string together with the player's message, and every ad error
     * is reported as fatal.
     */
    private val adErrorEvent = EventListener<PlayerEvent.AdError> { event ->
        fireFatalError(event.code.toString(), event.message)
    }

    private val adQuartileEvent = EventListener<PlayerEvent.AdQuartile> { event ->
        when (event.quartile.percentage) {
            0.25 -> fireQuartile(1)
            0.5 -> fireQuartile(2)
            0.75 -> fireQuartile(3)
        }
    }

    private val adSkippedEvent = EventListener<PlayerEvent.AdSkipped> {
        fireSkip()
    }

    /**
     * Goes through the fireStop override above, which also clears adPosition.
     */
    private val adFinishedEvent = EventListener<PlayerEvent.AdFinished> { _ ->
        fireStop()
    }

    /**
     * Only signals the end of the break; adBreak and currentAd are kept.
     */
    private val adBreakFinishedEvent = EventListener<PlayerEvent.AdBreakFinished> { _ ->
        fireAdBreakStop()
    }

    // Registered after the listeners above are initialized
    init {
        registerListeners()
    }
}
