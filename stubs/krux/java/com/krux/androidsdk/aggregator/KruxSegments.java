// Stand-in for the Krux SDK's segments callback (not served by Maven Central).
package com.krux.androidsdk.aggregator;

public interface KruxSegments {
    void getSegments(String segments);
}
