/*
 * Holds the fixed JSON challenge array that KeyRenewalDrmSession checks request data against.
 */
package com.bitmovin.player.core.drm

internal object ChallengeBytes {
    val challengeBytes: ByteArray = "{\"challenge\": {}}".toByteArray()
}
