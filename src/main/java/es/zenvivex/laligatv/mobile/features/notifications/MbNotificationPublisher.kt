/*
 * Posts a prebuilt Notification that arrives as an intent extra, after pointing its tap action at
 * the splash screen and making it dismiss on tap. The notification and its tag come in under the
 * companion keys. Any sender that schedules this broadcast must therefore use those same keys.
 */
package es.zenvivex.laligatv.mobile.features.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity

class MbNotificationPublisher : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val appIntent = Intent(context, MbSplashActivity::class.java)
        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Android 12 and later require every PendingIntent to declare its mutability, which is why
        // the immutable flag is set here.
        val appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_IMMUTABLE)

        // From API 33 the typed lookup is used. Older releases use the deprecated form with a safe
        // cast, so an extra that is not a Notification yields null.
        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(NOTIFICATION, Notification::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(NOTIFICATION) as? Notification
        }

        notification?.apply {
            contentIntent = appPendingIntent
            // OR keeps the notification's existing flags and only adds auto-cancel.
            flags = flags or Notification.FLAG_AUTO_CANCEL
        }

        // The video id is the notification's tag: each video's alert is its own notification.
        val id = intent.getStringExtra(NOTIFICATION_ID)
        notificationManager.notify(id, 0, notification)
    }

    companion object {
        const val NOTIFICATION_ID = "notification-id"
        const val NOTIFICATION = "notification"
    }
}
