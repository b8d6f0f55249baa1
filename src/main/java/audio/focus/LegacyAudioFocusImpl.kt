/*
 * Uses the stream-based focus API from before Android O with STREAM_MUSIC and full gain. The same
 * listener is both the callback and the key that abandonFocus releases.
 */
package audio.focus

import android.media.AudioManager

class LegacyAudioFocusImpl(
    private val audioManager: AudioManager,
    private val focusChangeListener: AudioManager.OnAudioFocusChangeListener
) : AudioFocusImpl {
    override fun abandonFocus() {
        audioManager.abandonAudioFocus(focusChangeListener)
    }

    override fun requestFocus(): Boolean {
        return audioManager.requestAudioFocus(
            focusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
}
