/*
 * Extends the Cast framework's expanded controller screen so its options menu also carries a Cast
 * route button.
 */
package es.zenvivex.laligatv.mobile.features.chromecast

import android.view.Menu

import es.zenvivex.laligatv.R

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

class MbExpandedControlsActivity : ExpandedControllerActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The super call keeps the controller's own menu setup; the inflated menu then adds the
        // route item, and returning true makes the menu show.
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.expanded_controller, menu)
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }
}
