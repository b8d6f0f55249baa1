package app.containers

/**
 * The tab host as snackbars see it: onStateChanged opens the My-channel tab, currentTabPosition is the
 * selected tab.
 */
interface VideoStateListener {
    fun onStateChanged()
    fun currentTabPosition(): Int
}
