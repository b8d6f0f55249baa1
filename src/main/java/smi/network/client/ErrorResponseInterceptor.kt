/*
 * Gives subclasses an OkHttp interceptor hook: intercept asks isAllowedEndpoint about each request
 * and routes matches to interceptAllowedEndpoints, others straight to chain.proceed.
 * toErrorResponse lets such handling turn a failed Result back into an HTTP Response.
 */
package smi.network.client

import com.salesforce.android.smi.common.api.Result
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException

abstract class ErrorResponseInterceptor : Interceptor {
  companion object {
  }

  // Requests for which this returns true are handed to interceptAllowedEndpoints.
  open fun isAllowedEndpoint(request: Request): Boolean {
    return false
  }

  open fun interceptAllowedEndpoints(chain: Interceptor.Chain): Response {
    return chain.proceed(chain.request())
  }

  /**
   * The default interceptAllowedEndpoints also just proceeds. Without overrides, both branches behave the
   * same.
   */
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    if (!isAllowedEndpoint(request)) return chain.proceed(request)
    return interceptAllowedEndpoints(chain)
  }

  /**
   * A Result.Error carrying an HttpException copies its code, message, protocol and error body;
   * any other Result, success included, gives 400, "Unknown error occurred", HTTP/1.1 and that
   * text as body.
   */
  fun toErrorResponse(result: Result<*>, originalRequest: Request): Response {
    val throwable = (result as? Result.Error)?.exception
    val httpException = throwable as? HttpException

    val code = httpException?.code() ?: 400
    val message = httpException?.message() ?: "Unknown error occurred"
    val protocol = httpException?.response()?.raw()?.protocol ?: Protocol.HTTP_1_1
    // An HttpException without an error body falls back to its message text as the body.
    val body = httpException?.response()?.errorBody() ?: message.toResponseBody()

    return Response.Builder().request(originalRequest).code(code).message(message).body(body).protocol(protocol).build()
  }
}
