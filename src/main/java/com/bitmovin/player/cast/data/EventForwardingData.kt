/*
 * Holds event names in a string array; equality and hashing depend on the array's elements and
 * their order.
 */
package com.bitmovin.player.cast.data

data class EventForwardingData(val eventForwarding: Array<String>) {
    // Arrays are compared by content, not by identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventForwardingData

        if (!eventForwarding.contentEquals(other.eventForwarding)) return false

        return true
    }

    override fun hashCode(): Int {
        // The content-based hash keeps instances that compare equal hashing alike in sets and
        // maps.
        return eventForwarding.contentHashCode()
    }
}
