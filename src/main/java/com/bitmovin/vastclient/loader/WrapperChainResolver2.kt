/*
 * Resolves one VAST wrapper by checking the chain depth and the previous wrapper's follow flag,
 * then parsing the wrapper's ad tag URI and selecting ads from the response. Each failure path
 * maps to its own VastError.
 */
package com.bitmovin.vastclient.loader

import com.bitmovin.vastclient.internal.deficiency.VastError
import result.Failure
import result.Result2
import result.Success
import vast.LoadingParser
import vast.WrapperChainResolver
import vast.model.VastAd
import vast.model.VastWrapper
import vast.selectAds

class WrapperChainResolver2(private val loadingParser: LoadingParser) : WrapperChainResolver {
    override suspend fun resolve(
        wrapper: VastWrapper,
        maxWrappers: Int,
        wrappers: List<VastWrapper>
    ): Result2<List<VastAd>> {
        // Without a previous wrapper, following further wrappers is allowed.
        val isFollowAdditional = wrappers.lastOrNull()?.isFollowAdditionalWrappers ?: true
        // With maxWrappers 3, a chain that already holds three wrappers fails here. With two,
        // resolution goes on unless the last wrapper forbids following.
        if (wrappers.size >= maxWrappers || !isFollowAdditional) {
            return Failure(VastError.WrapperErrorTooManyWrappers)
        }
        return when (val parseResult = loadingParser.parse(wrapper.vastAdTagUri)) {
            is Success -> {
                // The selection uses this wrapper's flag for allowing multiple ads.
                val inlines = parseResult.value.ads.selectAds(
                    allowMultipleAds = wrapper.isAllowMultipleAds
                )

                // An empty selection is reported as no VAST response, not as a success with no
                // ads.
                if (inlines.isEmpty()) {
                    Failure(VastError.WrapperErrorNoVastResponse)
                } else {
                    Success(inlines)
                }
            }

            is Failure -> Failure(VastError.GeneralWrapperError)
        }
    }
}
