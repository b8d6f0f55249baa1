/*
 * Schedules and cancels a one-shot local notification for a video at its air date. buildIntent
 * makes an explicit broadcast intent for MbNotificationPublisher that carries the video id and a
 * ready-built Notification. scheduleAlarm wraps that intent in a PendingIntent and hands it to
 * AlarmManager. cancelAlarm rebuilds the same PendingIntent, keyed by the hash of the video id,
 * and cancels it. Building the notification also registers "schedules_channel" on API 26+. The
 * video may be null, in which case the intent has no extras and the request code is 0.
 */
package rallelio

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationCompat
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.notifications.MbNotificationPublisher
import es.zenvivex.laligatvott.domain.model.VideoBO
import logging.ErrorLogger

class AlarmScheduler(private val context: Context, private val video: VideoBO?) {

    /**
     * Channels exist only from API 26. Creating a channel whose id already exists keeps that
     * channel, so calling this on every build is harmless.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.scheduled_channel_local_notifications_title)
            val description = context.getString(R.string.scheduled_channel_local_notifications_text)
            val channel = NotificationChannel("schedules_channel", name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = description
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    @VisibleForTesting
    fun getAlarmManager(): AlarmManager {
        return context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    /**
     * The builder's channel id must equal the id registered in createNotificationChannel, or the
     * notification is not shown on API 26+.
     */
    private fun buildNotification(video: VideoBO): Notification {
        val builder = NotificationCompat.Builder(context, "schedules_channel")
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setContentText(context.getString(R.string.live_scheduled_video_alert_body, video.name))
        builder.setSmallIcon(R.drawable.ic_laliga_letters_logo)
        builder.setColor(context.getColor(R.color.colorPrimary))
        createNotificationChannel()
        return builder.build()
    }

    @VisibleForTesting
    fun buildIntent(): Intent {
        val notificationIntent = Intent(context, MbNotificationPublisher::class.java)
        video?.let {
            notificationIntent.putExtra("notification-id", video.id)
            notificationIntent.putExtra("notification", buildNotification(it))
        }
        return notificationIntent
    }

    fun cancelAlarm() {
        val intent = buildIntent()
        // Matching a PendingIntent ignores extras: the video's own request code picks its alert.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        // This request code must equal the one used in scheduleAlarm. Kotlin's hashCode on null is
        // 0, so every null-video call shares code 0, while the same id string always gives the
        // same code.
        val pendingIntent = PendingIntent.getBroadcast(context, video?.id.hashCode(), intent, flags)
        getAlarmManager().cancel(pendingIntent)
    }

    fun scheduleAlarm() {
        val intent = buildIntent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val sdkVersion = Build.VERSION.SDK_INT
        // FLAG_CANCEL_CURRENT drops any earlier pending intent, so the new extras are used.
        // Each video has its own request code, so scheduling one leaves the other alerts.
        val flags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getBroadcast(context, video?.id.hashCode(), intent, flags)
        // A missing video or air date gives 0L, read by RTC_WAKEUP as epoch milliseconds. Being in
        // the past, it makes the alarm fire at once.
        val timeAtWhichNotificationShouldBeShown: Long = video?.airDate ?: 0L
        val alarmManager = getAlarmManager()

        // On API 31+ the false branch schedules nothing and only opens the permission screen.
        // scheduleAlert later repeats this check to decide what to do next.
        if (sdkVersion >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeAtWhichNotificationShouldBeShown, pendingIntent)
            } else {
                // Exact alarms are not allowed yet: let the user grant the permission in settings
                val intentRequestExactAlarm = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intentRequestExactAlarm)
            }
        } else {
            // Below API 31, setExactAndAllowWhileIdle is used, so the alert also fires during
            // Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeAtWhichNotificationShouldBeShown, pendingIntent)
        }
        // This is logged in every branch, including when only the settings screen was opened.
        ErrorLogger.logger.log("Notification schedule done! $timeAtWhichNotificationShouldBeShown")
    }
}
