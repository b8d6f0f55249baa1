/*
 * Outcome of resolving one VAST ad: either the inline ad with its wrappers, or an error with the
 * failing wrapper and its chain.
 */
package com.bitmovin.vastclient.loader

import com.bitmovin.vastclient.internal.deficiency.VastError
import vast.model.InLine
import vast.model.VastWrapper

sealed interface VastResult {
    data class Success(
        val ad: InLine,
        val wrappers: List<VastWrapper>,
    ) : VastResult

    data class Failure(
        val error: VastError,
        val wrapper: VastWrapper,
        val wrappers: List<VastWrapper>,
    ) : VastResult
}
