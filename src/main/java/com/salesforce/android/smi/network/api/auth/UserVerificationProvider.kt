/*
 * Contract for supplying a user verification token on request, given the reason it is needed.
 */
package com.salesforce.android.smi.network.api.auth

interface UserVerificationProvider {

    suspend fun userVerificationChallenge(reason: ChallengeReason): UserVerificationToken

    enum class ChallengeReason(val value: Int) {
        INITIAL(0),
        RENEW(1),
        EXPIRED(2),
        MALFORMED(3),
    }
}
