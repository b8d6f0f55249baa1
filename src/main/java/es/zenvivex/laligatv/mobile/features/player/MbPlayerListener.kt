/*
 * Declares the callbacks a player reports to: state changes through PlayerState, which covers
 * playback, buffering and ad events, plus time values given as Int, Double and Float.
 */
package es.zenvivex.laligatv.mobile.features.player

/**
 * Player events.
 *
 */
interface MbPlayerListener {
    fun onPlayerStateChanged(state: PlayerState)

    fun onTimeUpdated(
        timeInSeconds: Int
    )
    fun onInitTime(initTime: Double)
    fun onSecondPassed(second: Float)

    enum class PlayerState {
        NOT_INITIALIZED,
        PLAYING,
        PAUSED,
        ENDED,
        BUFFERING,
        BUFFERING_ENDED,
        AD_STARTED,
        AD_ENDED,
        AD_SKIPPED,
        AD_CLICKED,
        RESUME_EVENT
    }
}
