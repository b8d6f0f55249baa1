/*
 * Basic transport controls with seeking in seconds, progress display and a title.
 */
package ads.player

interface MediaControls {
    fun play()
    fun pause()
    fun stop()
    fun rewind(seconds: Int)
    fun fastForward(seconds: Int)
    fun seekToSeconds(timeInSeconds: Float)
    fun updateProgress(progress: Int, max: Int)
    fun getTitle(): String
}
