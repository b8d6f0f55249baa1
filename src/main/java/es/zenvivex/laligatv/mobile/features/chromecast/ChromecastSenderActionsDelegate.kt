/*
 * Implements the sender actions by wrapping each one in a command object and sending it to the
 * remote media client of the current cast session. The session is looked up again through
 * MbChromecastManager on every call, so the target follows whatever session is active at that
 * moment. Seek-based actions also receive the manager itself. messageReceived wires one callback
 * to both custom messages and stream messages, and timeshift stream messages install a further
 * message listener.
 */
package es.zenvivex.laligatv.mobile.features.chromecast

import androidx.compose.runtime.internal.StabilityInferred
import commands.AudioTrackCommand
import commands.CustomMessageListener
import commands.LoadCommand
import commands.MessageListenerCommand
import commands.NewTokenCommand
import commands.PauseCommand
import commands.PlayCommand
import commands.SeekCommand
import commands.StreamMessageListener
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import sender.ChromecastSenderActions

@StabilityInferred(parameters = 0)
class ChromecastSenderActionsDelegate(
    private val user: UserBO,
    private val video: VideoBO,
    private val chromecastManager: MbChromecastManager
): ChromecastSenderActions {

    /**
     * Only called from the timeshift branch of messageReceived.
     */
    private fun setMessageListener(callback: (CastMessage) -> Unit) {
        MessageListenerCommand(callback).send(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun setAudioTrack(audioId: String) {
        AudioTrackCommand(audioId).send(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun load(startTime: Long, sessionId: String, audioTrackLanguageCode: String?) {
        LoadCommand(user, video, startTime, sessionId, audioTrackLanguageCode).send(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun forward(position: Long) {
        // Adds 10 to the given position in the same unit, so 120 becomes 130.
        SeekCommand(position + 10, chromecastManager).send(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun requestNewToken(newToken: (String) -> Unit) {
        // Unlike the other actions, this one sends nothing without a session and hands the command
        // the session itself rather than its media client.
        chromecastManager.getCastSession()?.let {
            NewTokenCommand(newToken).send(it)
        }
    }

    override fun goToLive() {
        val castSession = chromecastManager.getCastSession()

        // Uses position 0 together with the go-to-live flag instead of a real playback position.
        SeekCommand(
            position = 0L,
            chromecastManager = chromecastManager,
            isGoToLive = true
        ).send(castSession?.remoteMediaClient)
    }

    override fun rewind(position: Long) {
        // Subtracts 10 in the same unit, so 100 becomes 90.
        SeekCommand(position - 10, chromecastManager).send(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun messageReceived(isTimeshift: Boolean, callback: (CastMessage) -> Unit) {
        // The same callback receives custom messages and linear stream messages.
        CustomMessageListener(callback).subscribe(chromecastManager.getCastSession()?.remoteMediaClient)

        StreamMessageListener(
            isTimeshift = isTimeshift,
            onLinearMessageReceivedCallback = callback,
            onTimeshiftMessageReceivedCallback = {
                setMessageListener(callback)
            }
        ).register(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun pause() {
        PauseCommand().send(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun play() {
        PlayCommand().send(chromecastManager.getCastSession()?.remoteMediaClient)
    }

    override fun seek(position: Long) {
        // Passes the position through unchanged, unlike forward and rewind.
        SeekCommand(position, chromecastManager).send(chromecastManager.getCastSession()?.remoteMediaClient)
    }
}
