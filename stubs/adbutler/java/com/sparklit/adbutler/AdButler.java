// Stand-in for the AdButler SDK's request entry point (not served by Maven Central). There is no
// AdButler ad server here, so every zone answers with no placement.
package com.sparklit.adbutler;

import java.util.Collections;

public class AdButler {
    public void requestPlacement(int zoneId, int width, int height, PlacementResponseListener listener) {
        listener.success(new PlacementResponse("NO_ADS", Collections.<Placement>emptyList()));
    }

    /** Fires a placement's tracking pixel; with no ad server here there is none to reach. */
    public void requestPixel(String url) {
    }
}
