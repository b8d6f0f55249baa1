/*
 * Gives the Cast framework its configuration. It builds a media notification with four button
 * actions, then wraps that notification and the expanded controller activity into media options.
 * Those media options are attached to the cast options along with the receiver application id.
 */
package es.zenvivex.laligatv.mobile.features.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity

class MbCastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        // The compat indices below point into this list by position, so reordering or inserting an
        // action changes which buttons the compact view shows.
        val buttonActions: MutableList<String> = ArrayList()
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND)
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK)
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD)
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING)

        // Showing "Play/Pause" and "Stop Casting" buttons on compat view.
        val compatButtonActionsIndicies = intArrayOf(
            1  /* index of ACTION_TOGGLE_PLAYBACK */, 3 /* index of ACTION_STOP_CASTING */
        )

        // Rewind and forward jump 10000 ms, which is 10 seconds, and tapping the notification
        // targets MbMainActivity.
        val notificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(MbMainActivity::class.java.name)
            .setSkipStepMs(10000).setActions(buttonActions, compatButtonActionsIndicies)
            .build()

        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(MbExpandedControlsActivity::class.java.name)
            .build()
        return CastOptions.Builder()
            .setReceiverApplicationId("YOUR_RECEIVER_APP_ID")
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    /**
     * Returns an empty list, so no session providers are added beyond the framework's own.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider> = ArrayList()
}
