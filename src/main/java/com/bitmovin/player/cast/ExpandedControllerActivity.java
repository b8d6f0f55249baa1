package com.bitmovin.player.cast;

import android.view.Menu;

import com.bitmovin.player.R;

/**
 * Extended activity for controlling a cast receiver.
 * This is internally used by Google Cast SDK.
 * If you want to define you own experience, start an empty activity with this code:
 * <pre>
 *     @Override
 *     public boolean onCreateOptionsMenu(Menu menu) {
 *         super.onCreateOptionsMenu(menu);
 *         getMenuInflater().inflate(R.menu.expanded_controller, menu);
 *         h.e.b.f.e.e.a.a(this, menu, R.id.media_route_menu_item);
 *         return true;
 *     }
 * </pre>
 */
public class ExpandedControllerActivity extends h.e.b.f.e.e.s.i.a {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The superclass menu setup runs first so its items are kept. Returning true makes the
        // menu show.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        h.e.b.f.e.e.a.a(this, menu, R.id.media_route_menu_item);
        return true;
    }
}
