package rallelio

import androidx.lifecycle.Observer
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.MbMainActivityViewModel
import es.zenvivex.laligatv.mobile.features.snackbar.SnackbarDialog
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO

class ScheduleAlertPresenter(private val activity: MbMainActivity, private val mainActivityViewModel: MbMainActivityViewModel) {

    fun observeScheduleRequest(video: VideoBO) {
        // Each call adds another observer tied to the activity's lifecycle, and that observer
        // keeps this video.
        mainActivityViewModel.shouldShowNotificationsDialog().observe(activity,
            Observer<Boolean> { onScheduleConfirmed(video, it) })
    }

    private fun onScheduleConfirmed(video: VideoBO, showNotifications: Boolean) {
        // When true, only the dialog is shown and no alert is scheduled; only false schedules one.
        if (showNotifications) {
            NotificationPermissionDialog(activity).showNotificationsDialog(
                {
                    val chromecastManager = ChromecastManager(activity)
                    chromecastManager.openExactAlarmSettings()
                },
                {})
        } else {
            scheduleAlert(video)
        }
    }

    fun scheduleAlert(video: VideoBO) {
        AlarmScheduler(activity, video).scheduleAlarm()
        // The video is stored as SCHEDULED even when scheduleAlarm only opened the exact-alarm
        // settings.
        mainActivityViewModel.storeVideo(video, StoredTypeBO.SCHEDULED)
        activity.showSnackbar(SnackbarDialog.Type.ALERT_LIVE_CREATED)
    }

    fun cancelAlert(video: VideoBO) {
        AlarmScheduler(activity, video).cancelAlarm()
        mainActivityViewModel.deleteVideo(video, StoredTypeBO.SCHEDULED)
        activity.showSnackbar(SnackbarDialog.Type.ALERT_LIVE_REMOVED)
    }

}
