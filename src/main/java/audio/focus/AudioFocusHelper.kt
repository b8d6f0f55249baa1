/*
 * Picks the audio-focus implementation that fits the running Android version and forwards requests
 * to it. Focus changes come back through onAudioFocusChange, which gives up focus on permanent
 * loss.
 */
package audio.focus

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT

open class AudioFocusHelper(context: Context) {

    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private lateinit var mImpl: AudioFocusImpl

    init {
        val listener = AudioManager.OnAudioFocusChangeListener { focusChange: Int ->
            this.onAudioFocusChange(
                focusChange
            )
        }

        when {
            // Between them the two branches cover every SDK_INT value, so mImpl is always set
            // before any call reaches it.
            SDK_INT >= Build.VERSION_CODES.O -> {
                mImpl =
                    AudioFocusApi26Impl(audioManager, listener)
            }

            SDK_INT < Build.VERSION_CODES.O -> {
                mImpl = LegacyAudioFocusImpl(audioManager, listener)
            }
        }
    }

    private fun onAudioFocusChange(focusChange: Int) {
        // Handle and observe audio focus changes
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // Only AUDIOFOCUS_LOSS gives up focus; transient and ducking losses pass without any
            // action.
            abandonFocus()
        }
    }

    fun abandonFocus() = mImpl.abandonFocus()
    fun requestFocus() = mImpl.requestFocus()

}
