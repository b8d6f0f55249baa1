// Stand-in for the AdButler SDK's placement (the AdButler ad server and SDK are not served by Maven Central).
package com.sparklit.adbutler;

public class Placement {
    private final String imageUrl;
    private final String redirectUrl;
    private final String trackingPixel;

    /** An empty placement: the slot a list keeps for the ad that loads later. */
    public Placement() {
        this("", "", "");
    }

    public Placement(String imageUrl, String redirectUrl, String trackingPixel) {
        this.imageUrl = imageUrl;
        this.redirectUrl = redirectUrl;
        this.trackingPixel = trackingPixel;
    }

    public String getImageUrl() { return imageUrl; }
    public String getRedirectUrl() { return redirectUrl; }
    public String getTrackingPixel() { return trackingPixel; }
}
