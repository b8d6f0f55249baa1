/*
 * Refreshes credentials for the stored current user when OkHttp reports an authentication
 * challenge, then replays the failed request with new headers. authenticate gives up if a refresh
 * is already running or the request's retry-count header has reached the limit; otherwise it
 * clears the cached tokens and blocks on refreshToken. refreshToken takes the registered-user or
 * guest path and caches tokens in fields that authenticate then reads under the same lock.
 * buildRetryRequest adds the Authorization and retry-count headers, plus x-ctoken when the feature
 * flag is on.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators

import androidx.annotation.VisibleForTesting
import app.util3.FeatureFlags
import es.zenvivex.laligatvott.localData.entities.Guest
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestTokenDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.RefreshTokenCaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import datasource.UserLocalDataSource
import logging.ErrorLogger
import util.ctoken.getBodyOrThrow
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.util.concurrent.atomic.AtomicBoolean

class AccessTokenAuthenticator constructor(
    private val userLocalDataSource: UserLocalDataSource,
    private val identityApi: IdentityApi,
    private val refreshTokenCaller: RefreshTokenCaller,
    private val cTokenCaller: CTokenCaller
) : Authenticator {

    /**
     * Threads that see this set return null at once instead of queueing for another refresh.
     */
    private val refreshInProgress: AtomicBoolean = AtomicBoolean(false)
    /**
     * Token caches are shared between refreshToken and authenticate; empty means no token was
     * obtained.
     */
    private var accessToken: String? = ""
    private var guestToken: String? = ""
    private var cToken: String = ""

    companion object {
        internal const val RETRY_COUNT_HEADER = "xInternalRetryCount"
        private const val AUTHORIZATION_HEADER = "Authorization"
        private const val BEARER = "Bearer "
        private const val OFFERS_HEADER = "x-ctoken"
        /**
         * With a limit of 1, a request already stamped with count 1 is not replayed again.
         */
        private const val MAX_RETRY_COUNT = 1

    }

    @Suppress("LocalVariableName")
    override fun authenticate(route: Route?, response: Response): Request? {

        // This is synchronized because we cant perform a refresh while another refresh is being performed.
        // If we wouldnt do this, all the requests that fail because of unauthorized will refresh the tokens,
        // which makes backend call refresh endpoint more times than needed.
        if (refreshInProgress.get() || (getRetryCount(response) >= MAX_RETRY_COUNT)) return null
        synchronized(this) {
            // Clearing first means a failed refresh leaves empty tokens, so authenticate returns
            // null rather than replaying stale ones.
            clearTokens()
            refreshInProgress.set(true)
            // Blocks until the tokens have been refreshed and stored.
            try {
                runBlocking {
                    refreshToken()
                }
            } finally {
                // Resets the flag even if refreshToken throws; the exception still leaves
                // authenticate.
                refreshInProgress.set(false)
            }
            // An empty access token falls back to the guest token: accessToken "" and guestToken
            // "g1" yield "Bearer g1".
            val authToken: String? = accessToken.let {
                if (it.isNullOrEmpty()) guestToken else it
            }
            return authToken?.takeIf {
                authToken.isNotEmpty()
            }?.let {
                // An original request without the header counts as 0, so the replay carries "1"
                // and a second challenge for it is refused.
                buildRetryRequest(response, it, cToken,
                    getRetryCount(response) + 1)
            }
        }
    }

    @VisibleForTesting
    suspend fun insertUserInDatabase(user: User) {
        withContext(Dispatchers.IO) {
            userLocalDataSource.saveUser(user)
        }
    }

    @VisibleForTesting
    suspend fun refreshGuest(guestId: String): Guest {
        val guestTokenDto: GuestTokenDto = identityApi.guestToken().getBodyOrThrow()
        val guest = Guest().apply {
            this.token = guestTokenDto.token ?: ""
            this.expires = guestTokenDto.expiresOn ?: 0
            this.id = guestId
        }

        return guest
    }

    @VisibleForTesting
    suspend fun refreshToken() {
        // Throws NullPointerException when no current user is stored.
        val currentUser = userLocalDataSource.getCurrentUser()!!

        if (!currentUser.isGuest) {
            // A null result leaves accessToken empty, so the user is not saved below.
            refreshTokenCaller.refreshToken(currentUser)?.let {
                accessToken = it.accessToken
                if (FeatureFlags.isEnabled()) {
                    val cTokenAuthInfo = cTokenCaller.fetchCToken(it)
                    currentUser.authInfo = cTokenAuthInfo
                    cToken = cTokenAuthInfo.cToken
                } else {
                    currentUser.authInfo = it
                }
            }
        } else {
            // Guest refresh failures are logged and swallowed, unlike the registered-user path.
            try {
                refreshGuest(currentUser.guestName).let {
                    guestToken = it.token
                    currentUser.guest = it
                }
            } catch (t: Throwable) {
                ErrorLogger.log(t)
            }
        }

        // Saves the updated user only when at least one token came back.
        if (!(accessToken.isNullOrEmpty() && guestToken.isNullOrEmpty())) {
            insertUserInDatabase(currentUser)
        }

    }

    @VisibleForTesting
    fun clearTokens() {
        accessToken = ""
        guestToken = ""
    }

    @VisibleForTesting
    fun getRetryCount(response: Response?): Int {
        return response?.let {
            val retryCountHeaderValue = it.request.header(RETRY_COUNT_HEADER)
            // A non-numeric header value makes toInt throw NumberFormatException.
            retryCountHeaderValue?.toInt() ?: 0
        } ?: 0
    }

    @VisibleForTesting
    fun buildRetryRequest(originalResponse: Response,
                          token: String,
                          cToken: String,
                          retryCount: Int): Request {
        val retryRequestBuilder = originalResponse.request
                .newBuilder()
                .header(AUTHORIZATION_HEADER, BEARER + token)
                .header(RETRY_COUNT_HEADER, retryCount.toString())


        // The flag is read again here, separately from the check in refreshToken.
        if (FeatureFlags.isEnabled()) {
            retryRequestBuilder.header(OFFERS_HEADER, cToken)
        }
        return retryRequestBuilder.build()
    }

}
