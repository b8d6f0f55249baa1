/*
 * Contract for stepping through a playlist; getCurrentVideo may return null.
 */
package app.player

import es.zenvivex.laligatvott.domain.model.VideoBO

interface PlaylistNavigator {

    fun getCurrentVideo(): VideoBO?
    fun play()
    fun next()
    fun previous()
}
