/*
 * Shows the video interaction sheet for a video. It passes the sheet the host activity, the
 * playback listener, an optional notification listener and the tab-redirection flag.
 */
package app.dialogs

import androidx.appcompat.app.AppCompatActivity
import app.favorites.BottomSheetListener
import app.listeners.VideoPlaybackListener
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.MbVideoInteractionSheetDialog
import es.zenvivex.laligatvott.domain.model.VideoBO

class VideoInteractionLauncher(
    activity: AppCompatActivity, private val onVideoActionPressed: VideoPlaybackListener,
    private val enableTabRedirection: Boolean,
    private val onNotificationClickFromBottomSheet: BottomSheetListener?
) : BaseActivityLauncher(activity) {
    fun showVideoInteraction(video: VideoBO) {
        // Both casts require the host to be an MbMainActivity, so any other AppCompatActivity
        // throws ClassCastException when this is called.
        MbVideoInteractionSheetDialog(
            activity as MbMainActivity,
            onVideoActionPressed,
            onNotificationClickFromBottomSheet,
            video,
            enableTabRedirection
        ).show(
            (activity as MbMainActivity).supportFragmentManager,
            "video_interaction_fragment"
        )
    }
}
