/*
 * Implements an OkHttp Authenticator that, when a request is challenged, fetches a new guest
 * token, stores it on the local user's guest record and replays the request with a bearer header.
 * A custom header counts the replays of each request. The token field and the refreshing flag are
 * shared state between authenticate and refreshToken.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators

import androidx.annotation.VisibleForTesting
import datasource.UserLocalDataSource
import es.zenvivex.laligatvott.localData.entities.Guest
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import util.ctoken.getBodyOrThrow
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.util.concurrent.atomic.AtomicBoolean

class GuestTokenAuthenticator(
    private val userLocalDataSource: UserLocalDataSource,
    private val identityApi: IdentityApi
) : Authenticator {

    /**
     * Set only while a refresh runs. While it is true, other calls to authenticate return null at
     * once instead of waiting.
     */
    private val refreshing: AtomicBoolean = AtomicBoolean(false)
    /**
     * Written by refreshToken and read back by authenticate. It is cleared before each refresh, so
     * a failed fetch never reuses an older token.
     */
    private var token: String = ""

    /**
     * Refreshes the guest token and retries the request with it, at most twice per request.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // Example: a request carrying xInternalRetryCount 1 is replayed with 2, while one carrying
        // 2 gets null and OkHttp stops retrying. A request without the header counts as 0.
        if (!refreshing.get() && getRetryCount(response) < 2) {
            synchronized(this) {
                token = ""
                refreshing.set(true)
                runBlocking {
                    // With no stored user nothing is fetched, the token stays empty and null is
                    // returned.
                    userLocalDataSource.getUser()?.let { user ->
                        refreshToken(user.guestName)
                    }
                }
                refreshing.set(false)
                if (token.isNotEmpty())
                    return buildRetryRequest(response, token, getRetryCount(response) + 1)
            }
        }
        return null
    }

    @VisibleForTesting
    suspend fun insertGuestInDatabase(guest: Guest) {
        withContext(Dispatchers.IO) {
            // Only the guest of an existing user is replaced and the rest is kept. A new User is
            // created when none is stored.
            val existingUser = userLocalDataSource.getUser() ?: User()
            existingUser.guest = guest
            userLocalDataSource.saveUser(existingUser)
        }
    }

    @VisibleForTesting
    suspend fun refreshToken(guestId: String) {
        try {
            val response = identityApi.guestToken().getBodyOrThrow()
            // A missing token becomes empty, which makes authenticate give up on the request.
            token = response.token.orEmpty()
            val guest = Guest()
                .apply {
                    this.token = response.token.orEmpty()
                    this.expires = response.expiresOn ?: 0
                    this.id = guestId
                }
            insertGuestInDatabase(guest)
        } catch (t: Throwable) {
            // Failures are only logged, so the token keeps the empty value it was reset to.
            ErrorLogger.d(t)
        }
    }

    @VisibleForTesting
    fun getRetryCount(response: Response?) =
        response?.request?.header("xInternalRetryCount")?.toInt() ?: 0

    @VisibleForTesting
    fun buildRetryRequest(originalResponse: Response, token: String, retryCount: Int): Request {
        return originalResponse
            .request
            .newBuilder()
            .header("Authorization", "Bearer $token")
            .header("xInternalRetryCount", retryCount.toString())
            .build()
    }
}
