/*
 * Suspending contract to fetch or store an Auth and count events from a last event id.
 */
package app.auth

import com.salesforce.android.smi.network.data.domain.auth.Auth

interface AuthDataSource {
    suspend fun fetchAuth(id: Boolean): Auth
    suspend fun storeAuth(result: Auth): Boolean
    suspend fun countEvents(id: Boolean, lastEventId: String): Int
}
