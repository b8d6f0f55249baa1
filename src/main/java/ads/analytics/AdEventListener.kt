/*
 * Callback contract for ad playback, from fetching and loading an ad break through start,
 * quartiles, clicks, skips and errors to the break finishing. Fetch reports a download time, and
 * errors carry a code and message that may be null.
 */
package ads.analytics

import ads.ConsentsEvent
import ads.ConsentsState
import com.bitmovin.analytics.ads.AdQuartile

public interface AdEventListener {
    public fun onAdLoaded()

    public fun onAdFinished()

    public fun onAdStarted(ad: ConsentsEvent)

    public fun onAdClicked(clickThroughUrl: String?)

    public fun onAdBreakFetched(adBreak: ConsentsState, downloadTime: Long)

    public fun onAdError(adBreak: ConsentsState, code: Int?, message: String?)

    public fun onAdQuartile(quartile: AdQuartile)

    public fun onAdSkipped()

    public fun onAdBreakFinished(adBreak: ConsentsState)
}
