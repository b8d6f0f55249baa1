package playback

import androidx.mediarouter.app.MediaRouteButton

/**
 * Lets a media route button be attached, possibly as null, or detached.
 */
interface CastControls {
    fun detachRouteButton()
    fun attachRouteButton(mediaRouteButton: MediaRouteButton?)
}
