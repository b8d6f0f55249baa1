package playback

import app.player.chromecast.ChromecastEvent

interface StreamProvider {
    /**
     * The callback receives each new token as a String.
     */
    fun observeToken(newToken: (String) -> Unit)

    /**
     * The callback may receive a null event.
     */
    fun fetchStream(isTimeshift: Boolean, callback: (event: ChromecastEvent?) -> Unit)
}
