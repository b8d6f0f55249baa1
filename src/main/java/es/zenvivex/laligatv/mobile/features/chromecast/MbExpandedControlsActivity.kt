package es.zenvivex.laligatv.mobile.features.chromecast

import android.view.Menu

import es.zenvivex.laligatv.R

import h.e.b.f.e.e.s.i.a

class MbExpandedControlsActivity : a() {

    /**
     * The superclass result is ignored. Returning true always shows the menu inflated here.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.expanded_controller, menu)
        // Must run after inflate, because it looks up media_route_menu_item in the menu.
        h.e.b.f.e.e.a.a(this, menu, R.id.media_route_menu_item)
        return true
    }
}
