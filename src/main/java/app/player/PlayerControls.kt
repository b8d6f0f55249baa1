/*
 * Contract for setting the player language, loading, stopping, reporting playback and showing
 * controls.
 */
package app.player

interface PlayerControls {
    fun setLanguage(language: String)
    fun onLoad()
    fun onStop()
    fun isPlaying(): Boolean
    fun showControls()
}
