package app.extensions2

import androidx.fragment.app.Fragment
import app.listeners.ContainerNavigator
import app.listeners.VideoActionListener
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

/**
 * Extension function to allow a Fragment to open a ContainerBO.
 *
 * @param container The ContainerBO to be opened.
 */
fun Fragment.openContainer(container: ContainerBO) {
    // Copying to a local val lets the smart cast work. Nothing happens when the activity is null
    // or is not a ContainerNavigator.
    val hostActivity = activity
    when (hostActivity) {
        // If the activity is a ContainerNavigator, call its openContainer function.
        is ContainerNavigator -> hostActivity.openContainer(container, this)
    }
}

/**
 * Extension function to allow a Fragment to play a VideoBO.
 *
 * @param video The VideoBO to be played.
 */
fun Fragment.playVideo(video: VideoBO) {
    // Does nothing when the fragment is detached or its activity is not a VideoActionListener.
    when (activity) {
        is VideoActionListener -> video.dispatch(activity as VideoActionListener)
    }
}
