/*
 * Makes the Cast route button visible and wires it up, all inside the constructor, but only when a
 * button is given, ConfigStore.isFavoritesEnabledGetter() is true and the Play services check
 * passes. Otherwise the button is left exactly as it was. Wiring means the Cast framework setup, a
 * custom indicator drawable and a CastDialogFactory for route dialogs.
 */
package app.player.chromecast

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import app.config4.ConfigStore
import app.core.MainApplication
import app.util3.PlayServicesChecker
import es.zenvivex.laligatv.R
import logging.ErrorLogger

internal class CastButtonInitializer(
    activity: Activity,
    mediaRouteButton: MediaRouteButton?
) {
    init {
        if (mediaRouteButton != null && ConfigStore.isFavoritesEnabledGetter() && isCastSupported()) {
            mediaRouteButton.visibility = View.VISIBLE
            CastButtonFactory.setUpMediaRouteButton(
                activity.applicationContext,
                mediaRouteButton
            )
            mediaRouteButton.setRemoteIndicatorDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.custom_cast_button
                )
            )
            mediaRouteButton.setDialogFactory(CastDialogFactory())
        }
    }

    /**
     * Any exception from the Play services check is logged and counted as unsupported, so the
     * button is not shown.
     */
    private fun isCastSupported(): Boolean {
        return try {
            PlayServicesChecker(MainApplication.getInstance()).isPlayServicesAvailable()
        } catch (exception: Exception) {
            ErrorLogger.LogInstance.logMessage("Chromecast error catch")
            false
        }
    }
}
