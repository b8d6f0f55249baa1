/*
 * Route dialog factory that gives the media router this package's fragments, so picking a device
 * uses CastChooserDialogFragment and controlling an active route uses
 * CastControllerDialogFragment.
 */
package app.player.chromecast

import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

class CastDialogFactory : MediaRouteDialogFactory() {
	override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment {
		return CastChooserDialogFragment()
	}

	override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment {
		return CastControllerDialogFragment()
	}
}
