/*
 * Recovers POST requests to message and file endpoints that come back with status 403 by creating
 * the conversation and sending the same request again. The conversation id is read from the
 * request path, and creation runs through RestService, blocking the interceptor thread. A failed
 * creation is turned into an error response instead of a retry. At most one retry is made, and its
 * response is returned whatever its status.
 */
package com.salesforce.android.smi.network.internal.api.rest.interceptors

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.internal.api.rest.RestService
import smi.network.client.ErrorResponseInterceptor
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.logging.Level
import java.util.logging.Logger
import util.UuidParser

internal class CreateConversationInterceptor(
    private val restService: RestService,
) : ErrorResponseInterceptor() {

    private val logger = Logger.getLogger(TAG)

    override fun interceptAllowedEndpoints(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        // For the path embeddedservice/v1/conversations/abc/message the segments are
        // embeddedservice, v1, conversations, abc and message, so index 3 gives abc. If that
        // segment is missing or not a UUID, nothing is created but the request is still re-sent.
        if (response.code == 403) {
            // OkHttp expects the earlier response to be closed before the chain proceeds a second
            // time.
            response.close()

            logger.log(Level.INFO, "Auto-creating conversation due to send message statusCode: ${response.code}")

            // Example path:
            // For sendMessage -> embeddedservice/v1/conversations/{convId}/message
            UuidParser.parse(response.request.url.pathSegments.getOrNull(3))?.let { conversationId ->
                // Blocks the interceptor thread until the conversation has been created.
                val createConversationResult = runBlocking {
                    restService.createConversation(conversationId)
                }

                if (createConversationResult !is Result.Success) {
                    // Returns without retrying, building the reply from the failed result and the
                    // original request.
                    return toErrorResponse(createConversationResult, request)
                }
            }

            // Retry the original request after the conversation was created
            response = chain.proceed(request)
        }

        return response
    }

    override fun isAllowedEndpoint(request: Request): Boolean {
        // Only POST requests to the message and file endpoints are intercepted
        val lastPathSegment = request.url.pathSegments.last()
        // A GET or any other method on these paths is not intercepted.
        return if (lastPathSegment == "message" || lastPathSegment == "file") request.method == "POST" else false
    }

    companion object {
        private val TAG = CreateConversationInterceptor::class.java.name

        fun create(restService: RestService): CreateConversationInterceptor = CreateConversationInterceptor(restService)
    }
}
