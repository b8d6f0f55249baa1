// Stand-in for the AdButler SDK's placement response (not served by Maven Central).
package com.sparklit.adbutler;

import java.util.List;

public class PlacementResponse {
    private final String status;
    private final List<Placement> placements;

    public PlacementResponse(String status, List<Placement> placements) {
        this.status = status;
        this.placements = placements;
    }

    public String getStatus() { return status; }
    public List<Placement> getPlacements() { return placements; }
}
