/*
 * Defines the messages a player delegate can handle. Some carry data: a video with a start time, a
 * telemetry tracker, a seek position, an ad flag or an SSAI URI config. The rest are payload-less
 * singletons for playback states, retry, dismiss and cancel.
 */
package es.zenvivex.laligatv.mobile.features.player.delegate

import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import es.zenvivex.laligatv.mobile.features.player.MbPlayerListener
import es.zenvivex.laligatvott.domain.model.UriConfigBO
import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class PlayerDelegateEvent {
    class ShowAds(val showAds: Boolean) : PlayerDelegateEvent()

    /**
     * startTime is a Double with no stated unit, while Seek takes a Float that is named in
     * seconds.
     */
    class LoadVideo(val video: VideoBO, val startTime: Double) : PlayerDelegateEvent()
    class SetupTelemetry(val video: VideoBO, val telemetry: AnalyticsTracker) : PlayerDelegateEvent()
    object Retry : PlayerDelegateEvent()
    object Idle : PlayerDelegateEvent()
    object Loading : PlayerDelegateEvent()
    object Playing : PlayerDelegateEvent()
    object Paused : PlayerDelegateEvent()
    object Ended : PlayerDelegateEvent()
    object Error : PlayerDelegateEvent()
    /**
     * Unlike the other payload events, this one is a data class, so two instances wrapping the
     * same state compare equal.
     */
    data class PlayerStateChange(val state: MbPlayerListener.PlayerState) : PlayerDelegateEvent()
    class Seek(val timeInSeconds: Float) : PlayerDelegateEvent()

    data class SetupSsai(
        val uriConfig: UriConfigBO,
    ) : PlayerDelegateEvent()

    object Dismiss : PlayerDelegateEvent()
    object Cancel : PlayerDelegateEvent()
}
