package api.repository

import app.model.FullPolicyMetadata

interface GuestSessionRepository {
    suspend fun getGuestToken(authorization: String): String
    suspend fun isGuestActive(authorization: String): Boolean
    suspend fun isGuestRegistered(authorization: String, guestId: String): Boolean
    suspend fun getSubscriptionStatus(authorization: String): FullPolicyMetadata
    /**
     * Version is passed as separate major and minor ints; no patch component is sent.
     */
    suspend fun saveAppVersion(authorization: String, major: Int, minor: Int)
    suspend fun registerGuestVersion(authorization: String, guestId: String, major: Int, minor: Int)
}
