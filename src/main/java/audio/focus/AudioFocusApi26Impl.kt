/*
 * Requests and releases audio focus through the AudioFocusRequest API on Android O and later.
 * requestFocus stores each request it builds, so abandonFocus can hand that same request back.
 */
package audio.focus

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
class AudioFocusApi26Impl(
    private val audioManager: AudioManager,
    private val focusChangeListener: AudioManager.OnAudioFocusChangeListener
) : AudioFocusImpl {

    /**
     * Holds the latest request; each requestFocus call replaces it, so abandonFocus releases only
     * the newest one.
     */
    lateinit var focusRequest: AudioFocusRequest

    override fun abandonFocus() {
        // Skips the release when requestFocus never ran, because reading an unset lateinit
        // property throws.
        if (this::focusRequest.isInitialized) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        }
    }

    override fun requestFocus(): Boolean {
        focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .apply {
                setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
                )
                // With delayed gain allowed, the system may answer AUDIOFOCUS_REQUEST_DELAYED,
                // which counts as false below; the grant then arrives later through the listener.
                setAcceptsDelayedFocusGain(true)
                setOnAudioFocusChangeListener(focusChangeListener)
            }
            .build()

        return audioManager.requestAudioFocus(focusRequest).run {
            val lock = Any()
            return synchronized(lock) {
                this == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            }
        }
    }
}
