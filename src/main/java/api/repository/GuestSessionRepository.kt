/*
 * Fetches privacy and legal policies, checks whether the latest policy was accepted by the account
 * or by a guest, and records app or guest versions as major and minor numbers.
 */
package api.repository

import app.model.FullPolicyMetadata

interface GuestSessionRepository {
    suspend fun getPrivacyPolicy(authorization: String): String
    suspend fun lastPolicyHasBeenAccepted(authorization: String): Boolean
    suspend fun lastGuestPolicyHasBeenAccepted(authorization: String, guestId: String): Boolean
    suspend fun getLegalPolicy(authorization: String): FullPolicyMetadata
    suspend fun saveAppVersion(authorization: String, major: Int, minor: Int)
    suspend fun registerGuestVersion(authorization: String, guestId: String, major: Int, minor: Int)
}
