/*
 * Restores alarms for scheduled videos after the device boots. On a boot-completed broadcast it
 * gets the videos data source through a Hilt entry point, loads the videos stored as scheduled on
 * an IO coroutine, and schedules a new alarm for each one whose live stream is not over.
 */
package es.zenvivex.laligatv.mobile.features.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.mapper.toVideoBo
import app.extensions.isLiveStreamOver
import di.database.DataSourceProvider
import es.zenvivex.laligatvott.localData.enums.StoredType
import rallelio.AlarmScheduler

class MbNotificationsRebooterHandler: BroadcastReceiver()  {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast is ignored. The case-insensitive String? comparison returns false
        // for a null action.
        if (intent.action.equals(Intent.ACTION_BOOT_COMPLETED, ignoreCase = true)) {
            val videosDataSource = dagger.hilt.android.EntryPointAccessors.fromApplication(context.applicationContext, DataSourceProvider::class.java)
                .videosDataSource()
            // Alarms do not survive a reboot, so scheduled videos get theirs again.
            CoroutineScope(Dispatchers.IO).launch {
                // Runs on the IO dispatcher because this is a local storage query.
                val videos = videosDataSource.findVideosByStoredType(StoredType.SCHEDULED)
                // A null or empty result skips scheduling entirely.
                if (videos?.isNotEmpty() == true) {
                    for (video in videos) {
                        // Streams that have already ended are skipped, so no alarm is set for a
                        // broadcast that is already over.
                        if (!video.isLiveStreamOver()) {
                            AlarmScheduler(context, video.toVideoBo()).scheduleAlarm()
                        }
                    }
                }
            }
        }
    }

}
