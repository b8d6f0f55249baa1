/*
 * Signs each OkHttp request with a bearer token from AuthorizationService, blocking on its suspend
 * authorize call. If authorization fails, proceed is never called and toErrorResponse builds the
 * reply. A 401 response is closed, authorization is redone with the cache bypassed, and the
 * request is sent once more. That second response is returned whatever its code.
 */
package com.salesforce.android.smi.network.internal.api.authorization

import smi.network.client.ErrorResponseInterceptor
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.auth.Auth

import kotlinx.coroutines.runBlocking

import java.util.logging.Level
import java.util.logging.Logger

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor that adds the latest rawJwt from the AuthorizationService to every request.
 *
 * Any 401 response will be retried once with an explicitly requested authorization request.
 */
internal class AuthorizationInterceptor(
    private val authorizationService: AuthorizationService,
) : ErrorResponseInterceptor() {

    private val logger = Logger.getLogger(TAG)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Obtain authorization for the request
        val result = synchronized(this) {
            // Locking on this instance lets only one OkHttp thread authorize at a time;
            // runBlocking bridges the suspend call into this synchronous callback.
            runBlocking {
                authorizationService.authorize()
            }
        }

        if (result !is Result.Success) {
            return toErrorResponse(result, request)
        }

        val response = chain.proceed(addAuthHeader(request, result.data))
        // Every code other than 401 passes straight through, other errors included.
        if (response.code != 401) return response

        // Response was a 401.
        response.close()

        logger.log(Level.INFO, "Re-authorization: statusCode ${response.code}")

        // Request authorization again, bypassing the cache
        val reauthorizationResult = synchronized(this) {
            runBlocking {
                authorizationService.authorize(ignoreCache = true)
            }
        }

        if (reauthorizationResult !is Result.Success) {
            return toErrorResponse(reauthorizationResult, request)
        }

        // No further retry, so a second 401 reaches the caller.
        return chain.proceed(addAuthHeader(request, reauthorizationResult.data))
    }

    private fun addAuthHeader(originalRequest: Request, auth: Auth): Request {
        // header() replaces any existing Authorization value instead of adding another.
        return originalRequest.newBuilder()
            .header("Authorization", "Bearer ${auth.rawJwt}")
            .build()
    }

    companion object {
        private val TAG = AuthorizationInterceptor::class.java.name
    }
}
