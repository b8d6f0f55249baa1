/*
 * Issues sample sequence numbers starting at 0 and a random impression id, both under the instance
 * lock; reset starts a new impression.
 */
package com.bitmovin.analytics.data

import common.Util

class SequenceNumberAndImpressionIdProvider {
    private var sampleSequenceNumber = 0

    @get:Synchronized
    var impressionId = Util.Companion.randomId()
        get() {
            return field
        }
        private set

    @Synchronized
    fun getAndIncrementSequenceNumber(): Int {
        return sampleSequenceNumber++
    }

    @Synchronized
    fun reset() {
        sampleSequenceNumber = 0
        impressionId = Util.Companion.randomId()
    }
}
