/*
 * Supplies the cast controller dialog with a custom look: when the framework asks this fragment
 * for its dialog, it builds a MediaRouteControllerDialog using R.style.CastControllerDialogTheme.
 */
package app.player.chromecast

import android.content.Context
import android.os.Bundle
import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import es.zenvivex.laligatv.R

/**
 * Themed dialog for the Chromecast mini-controller.
 */
class CastControllerDialogFragment : MediaRouteControllerDialogFragment() {

    override fun onCreateControllerDialog(
        context: Context,
        savedInstanceState: Bundle?,
    ): MediaRouteControllerDialog =
        MediaRouteControllerDialog(context, R.style.CastControllerDialogTheme)
}
