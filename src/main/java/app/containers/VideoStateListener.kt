package app.containers

/**
 * Callback for video state changes that also reports the current video count.
 */
interface VideoStateListener {
    fun onStateChanged()
    fun getVideoCount(): Int
}
