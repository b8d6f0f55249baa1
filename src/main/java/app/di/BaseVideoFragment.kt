/*
 * Routes a video's play and favorite actions from fragments to the hosting MbMainActivity.
 * playVideo, addToFavorites and showAlertDialog each reach the activity through getMainActivity.
 * When the fragment is detached or hosted by another activity, the ?. call drops the action
 * without error.
 */
package app.di

import app.favorites.BottomSheetListener
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatvott.domain.model.VideoBO
import ui.fragment.BaseViewFragment

abstract class BaseVideoFragment : BaseViewFragment() {
    fun onAlertPlay(video: VideoBO) {
        playVideo(video)
    }

    fun onAlertFavorite(video: VideoBO) {
        addToFavorites(video)
    }

    fun playVideo(video: VideoBO) {
        getMainActivity()?.addScheduledVideo(video)
    }

    fun getMainActivity() : MbMainActivity?{
        return activity as? MbMainActivity
    }

    /**
     * True goes to addToFavorites, which toggles the scheduled state; false goes to playVideo,
     * which adds the video.
     */
    fun openVideoAction(video: VideoBO, isMarkedAsFavorite: Boolean) {
        if (isMarkedAsFavorite) {
            addToFavorites(video)
        } else {
            playVideo(video)
        }
    }

    fun showAlertDialog(video: VideoBO) {
        getMainActivity()?.showVideoNotification(currentVideo = video, onNotificationClickFromBottomSheet = object : BottomSheetListener {
            override fun onFavoriteAdded() {
                onAlertPlay(video)
            }

            override fun onFavoriteRemoved() {
                addToFavorites(video)
            }
        })
    }

    fun addToFavorites(video: VideoBO) {
        getMainActivity()?.toggleScheduledVideo(video)
    }
}
