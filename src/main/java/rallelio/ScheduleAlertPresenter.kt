/*
 * Drives alert scheduling from the main activity. observeScheduleRequest watches the view model's
 * dialog flag with the activity as lifecycle owner. Each emission either shows the notifications
 * dialog or schedules the alert. scheduleAlert and cancelAlert keep three things in step: the
 * AlarmManager alarm, the stored SCHEDULED entry and the confirming snackbar.
 */
package rallelio

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import androidx.lifecycle.Observer
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.MbMainActivityViewModel
import es.zenvivex.laligatv.mobile.features.snackbar.SnackbarDialog
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO

class ScheduleAlertPresenter(private val activity: MbMainActivity, private val mainActivityViewModel: MbMainActivityViewModel) {

    /**
     * Every call adds one more observer. Each emission received while the activity is active is
     * handled again for this video.
     */
    fun observeScheduleRequest(video: VideoBO) {
        mainActivityViewModel.shouldShowNotificationsDialog().observe(activity,
            Observer<Boolean> { onScheduleConfirmed(video, it) })
    }

    private fun onScheduleConfirmed(video: VideoBO, showNotifications: Boolean) {
        if (showNotifications) {
            // When true, no alert is scheduled. Accept only calls openNotificationSettings on a
            // ChromecastManager for the activity, and cancel does nothing.
            NotificationPermissionDialog(activity).showNotificationsDialog(
                {
                    val settingsOpener = ChromecastManager(activity)
                    settingsOpener.openNotificationSettings()
                },
                {})
        } else {
            scheduleAlert(video)
        }
    }

    fun scheduleAlert(video: VideoBO) {
        AlarmScheduler(activity, video).scheduleAlarm()
        // When this is true, scheduleAlarm opened the permission screen instead of setting an
        // alarm. Returning here skips both the stored entry and the snackbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()) {
            return
        }
        // The video is stored as SCHEDULED only when exact alarms are permitted.
        mainActivityViewModel.storeVideo(video, StoredTypeBO.SCHEDULED)
        activity.showSnackbar(SnackbarDialog.Type.ALERT_LIVE_CREATED)
    }

    fun cancelAlert(video: VideoBO) {
        // The alarm is cancelled and the entry deleted. The removal snackbar is shown in every
        // case.
        AlarmScheduler(activity, video).cancelAlarm()
        mainActivityViewModel.deleteVideo(video, StoredTypeBO.SCHEDULED)
        activity.showSnackbar(SnackbarDialog.Type.ALERT_LIVE_REMOVED)
    }

}
