/*
 * Turns the live-alert reminder for a video on or off from the main activity. Adding first asks
 * the view model whether the enable-notifications prompt is needed. Scheduling and removing each
 * pair an alert-scheduler call with a SCHEDULED stored-video change and a confirmation snackbar.
 */
package es.zenvivex.laligatv.mobile.features.notifications

import alerts.NotificationSettingsLauncher
import alerts.VideoAlertScheduler
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.MbMainActivityViewModel
import es.zenvivex.laligatv.mobile.features.snackbar.SnackbarDialog
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO

class MbToggleProgrammedVideo(private val activity: MbMainActivity,
                              private val mainActivityViewModel: MbMainActivityViewModel) {
    fun addNotification(video: VideoBO) {
        // The block runs for each value the observer receives, and every call adds another
        // observer. When the prompt is shown, the video is not scheduled: accept only opens
        // notification settings and cancel does nothing.
        mainActivityViewModel.shouldShowEnableNotificationsDialog().observe(activity) { shouldShow ->
            if (shouldShow) {
                val dialog = MbEnableNotificationsDialog(activity)

                dialog.showDialog({
                    NotificationSettingsLauncher(activity).launch()
                },
                    {
                    })
            } else {
                addProgrammedVideo(video)
            }
        }
    }

    fun addProgrammedVideo(video: VideoBO) {
        VideoAlertScheduler(activity, video).schedule()
        mainActivityViewModel.addStoredVideo(video, StoredTypeBO.SCHEDULED)
        activity.showSnackBarNotification(SnackbarDialog.Type.ALERT_LIVE_CREATED)
    }

    fun removeProgrammedVideo(video: VideoBO) {
        VideoAlertScheduler(activity, video).cancel()
        mainActivityViewModel.removeStoredVideo(video, StoredTypeBO.SCHEDULED)
        activity.showSnackBarNotification(SnackbarDialog.Type.ALERT_LIVE_REMOVED)
    }
}
