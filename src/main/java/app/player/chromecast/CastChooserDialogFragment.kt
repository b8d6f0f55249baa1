/*
 * Builds the cast device chooser as a MediaRouteChooserDialog styled with CastChooserDialogTheme,
 * in place of the library's default chooser dialog.
 */
package app.player.chromecast

import android.content.Context
import android.os.Bundle
import androidx.mediarouter.app.MediaRouteChooserDialog
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import es.zenvivex.laligatv.R

class CastChooserDialogFragment : MediaRouteChooserDialogFragment() {

	override fun onCreateChooserDialog(context: Context, savedInstanceState: Bundle?): MediaRouteChooserDialog {
		return MediaRouteChooserDialog(context, R.style.CastChooserDialogTheme)
	}
}
