/*
 * Implements PlaybackController by building one cast command per call and running it against the
 * remote media client of whatever session ChromecastManager reports at that moment. fetchStream
 * also registers a status listener that forwards events to the same callback. When that command
 * reports a token renewal error, fetchStream falls back to requestToken.
 */
package app.player.chromecast

import cast.AudioSelectCommand
import cast.CastSessionLoader
import cast.CastStatusCallback
import cast.FetchStreamCommand
import cast.ObserveTokenCommand
import cast.PauseCommand
import cast.PlayCommand
import cast.RequestTokenCommand
import cast.SeekCommand
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import playback.PlaybackController

/**
 * Each command looks up the session's remote media client at call time. With no session,
 * execute receives null instead of being skipped.
 */
internal class ChromecastPlaybackController(
    private val user: UserBO,
    private val video: VideoBO,
    private val chromecastManager: ChromecastManager
) : PlaybackController {

    /**
     * Offsets differ by method: skipTo(100) seeks to 90, setPosition(100) to 110, and seek(100) to
     * 100.
     */
    override fun skipTo(position: Long) {
        SeekCommand(position - 10, chromecastManager).execute(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun fetchStream(isTimeshift: Boolean, callback: (ChromecastEvent) -> Unit) {
        CastStatusCallback(callback).registerStatusListener(chromecastManager.getCastSession()?.remoteMediaClient)
        // On a token renewal error, requestToken sends a RequestTokenCommand to the client that is
        // current at that later moment.
        FetchStreamCommand(isTimeshift, callback, onTokenRenewalError = { requestToken(callback) }).execute(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun setPosition(position: Long) {
        SeekCommand(position + 10, chromecastManager).execute(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun seek(position: Long) {
        SeekCommand(position, chromecastManager).execute(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun play() {
        PlayCommand().execute(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun pause() {
        PauseCommand().execute(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun selectAudioTrack(audioId: String) {
        AudioSelectCommand(audioId).execute(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    /**
     * Unlike the other methods, nothing is run without a session, and the command receives the
     * session itself rather than its media client.
     */
    override fun observeToken(newToken: (String) -> Unit) {
        chromecastManager.getCastSession()?.let {
            ObserveTokenCommand(newToken).execute(it)
        }
    }

    /**
     * Release seeks to 0 with isForwardCall set, instead of stopping or unloading media.
     */
    override fun release() {
        SeekCommand(
            0,
            chromecastManager,
            isForwardCall = true
        ).execute(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    fun requestToken(callback: (ChromecastEvent) -> Unit) {
        RequestTokenCommand(callback).execute(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    /**
     * Loads the media for this user and video at startTime; the audio language code may be null.
     */
    override fun startSession(startTime: Long, sessionId: String, audioTrackLanguageCode: String?) {
        CastSessionLoader(
            user,
            video,
            startTime,
            sessionId,
            audioTrackLanguageCode
        ).loadMedia(
            chromecastManager.getCastSession()?.remoteMediaClient
        )
    }
}
