/*
 * Marks event samples as server-side ad samples while an ad is running, and passes SSAI errors and
 * flushes on to the engagement metrics service. The state, adIndex and adIndexPending fields are
 * public and are only reset here. Every hook does nothing unless state is AD_RUNNING.
 */
package com.bitmovin.analytics.ssai

import adinsertion.Ad
import adinsertion.Ssai
import com.bitmovin.analytics.data.EventData
import com.bitmovin.analytics.data.manipulators.EventDataManipulator
import com.bitmovin.analytics.enums.AdType
import com.bitmovin.analytics.stateMachines.PlayerStateMachine
import metrics.SsaiEngagementMetricsService

/**
 * ad: [AdType.SERVER_SIDE]
 * adId: null
 * adSystem: null
 * adPosition: null
 */
class SsaiDataManipulator(val stateMachine: PlayerStateMachine, val ssaiEngagementMetricsService: SsaiEngagementMetricsService) : Ssai,
    EventDataManipulator {

    /**
     * When true, the next manipulated sample gets adIndex once and the flag is cleared; ad events
     * get the index every time.
     */
    var adIndexPending = false
    var state: SsaiState = SsaiState.NOT_ACTIVE
    /**
     * -1 means no ad index yet; only resetAll restores it, and resetState leaves it unchanged.
     */
    var adIndex: Int = -1

    override fun flushMetrics() {
        ssaiEngagementMetricsService.flush()
    }

    override fun getAd(): Ad? {
        return null
    }

    fun applySsaiData(data: EventData) {
        // Clears the client-side ad fields so the sample carries only the server-side marker.
        data.ad = AdType.SERVER_SIDE.value
        data.adId = null
        data.adSystem = null
        data.adPosition = null
        data.ssaiRelatedSample = true
    }

    fun resetState() {
        this.adIndexPending = false
        this.state = SsaiState.NOT_ACTIVE
    }

    fun resetAll() {
        resetState()
        adIndex = -1
    }

    fun onSsaiError(errorCode: Int, errorMessage: String) {
        if (state != SsaiState.AD_RUNNING) {
            return
        }
        ssaiEngagementMetricsService.reportAdError(null, null, adIndex, errorCode, errorMessage)
    }

    override fun manipulate(data: EventData) {
        if (state != SsaiState.AD_RUNNING) {
            return
        }

        applySsaiData(data)

        if (adIndexPending) {
            adIndexPending = false
            data.adIndex = adIndex
        }
    }

    override fun manipulateForAdEvent(data: EventData) {
        if (state != SsaiState.AD_RUNNING) {
            return
        }

        applySsaiData(data)
        data.adIndex = adIndex
    }
}
