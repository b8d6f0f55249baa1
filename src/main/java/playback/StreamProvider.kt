package playback

import app.player.chromecast.ChromecastEvent

/**
 * Callback-based access: token updates arrive as strings, and stream fetches report a
 * ChromecastEvent.
 */
interface StreamProvider {
    fun observeToken(newToken: (String) -> Unit)

    fun fetchStream(isTimeshift: Boolean, callback: (event: ChromecastEvent) -> Unit)
}
