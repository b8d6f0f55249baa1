// Stand-in for the AdButler SDK's response callback (not served by Maven Central).
package com.sparklit.adbutler;

public interface PlacementResponseListener {
    void success(PlacementResponse response);
    void error(Throwable throwable);
}
