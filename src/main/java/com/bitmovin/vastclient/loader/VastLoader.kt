/*
 * Loads a VAST document within a timeout and splits its ads into sequenced and unsequenced ones.
 * Sequenced ads are resolved at once into results, while unsequenced ones are wrapped in a
 * wrapper-chain resolver that is returned with the response. Wrapper failures from the first pass
 * are reported to the tracker in a background coroutine. A NoAd outcome reports the document's
 * error URLs.
 */
package com.bitmovin.vastclient.loader

import result.Failure
import result.Result
import result.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import vast.WrapperResolver
import vast.VastLoadingParser
import vast.toVastResponse
import client.VastClient
import client.VastResponse
import client.VastTracker
import client.trackError
import failure.VastFailure

class VastLoader(
    private val vastLoadingParser: VastLoadingParser,
    private val vastWrapperResolver: WrapperResolver,
    vastTracker: VastTracker
) : VastClient {

    override val tracker: VastTracker = vastTracker

    override suspend fun load(url: String, timeout: Duration): Result<VastResponse, VastFailure> {
        // The fresh SupervisorJob means the background report is not a child of this call's job,
        // so the timeout below does not cancel it.
        val innerScope = CoroutineScope(coroutineContext + SupervisorJob())
        // This is assigned inside the timeout block so the NoAd check can reach the error URLs. It
        // stays empty if loading fails or times out first.
        var errorUrls = emptyList<String>()
        val result = withTimeoutOrNull(timeout) {

            when (val res = vastLoadingParser.load(url)) {
                is Failure -> return@withTimeoutOrNull res
                is Success -> {
                    errorUrls = res.value.errors
                    if (res.value.ads.isEmpty()) return@withTimeoutOrNull Failure(VastFailure.NoAd)

                    val (sequenced, nonSequenced) = res.value.ads.partition { it.sequence != null }
                    val vastResponse1 = vastWrapperResolver.toVastResponse(sequenced)

                    val inlines = vastResponse1.collectAds()

                    // Wrapper failures are reported in the background.
                    val reporter = WrapperErrorReporter(tracker, emptyList())
                    innerScope.launch {
                        inlines
                            .filterIsInstance<VastResult.Failure>()
                            .forEach { reporter.trackError(it.error, it.flattenWrappers()) }
                    }

                    val vastResponse = WrapperChainResolver(
                        wrapperSource = vastWrapperResolver.toVastResponse(nonSequenced),
                        reporter = reporter::trackError,
                        timeout = timeout
                    )
                    val successes = inlines.collectTrackers(vastResponse)

                    val first = successes.collectFirst(vastResponse)

                    return@withTimeoutOrNull Success(
                        VastResponse(
                            version = res.value.version,
                            ads = first,
                            vastWrapperSource = vastResponse
                        )
                    )
                }
            }
        }

        // A null result from withTimeoutOrNull means the timeout elapsed.
        val finalResult = result ?: Failure(VastFailure.Timeout())

        // Only NoAd triggers error-URL tracking: an empty ads list with two error URLs gives two
        // trackError calls.
        if (finalResult is Failure && finalResult.error is VastFailure.NoAd) {
            errorUrls.forEach {
                tracker.trackError(it, finalResult.error.error)
            }
        }

        return finalResult
    }
}
