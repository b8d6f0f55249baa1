package playback

/**
 * Commands for driving a player; positions are Long values, and starting a session takes an
 * optional audio language code.
 */
interface PlayerControls {
    fun play()
    fun pause()
    fun release()
    fun skipTo(position: Long)
    fun seek(position: Long)
    fun setPosition(position: Long)
    fun selectAudioTrack(audioId: String)
    fun startSession(
        startTime: Long,
        sessionId: String,
        audioTrackLanguageCode: String?
    )
}
