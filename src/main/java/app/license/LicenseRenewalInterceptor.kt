/*
 * OkHttp interceptor that rewrites requests whose URL contains the license path. On the first
 * matching request it replaces the nv-authorizations header with the stored drm and session
 * tokens. Each later matching request has its body Base64-wrapped in a JSON challenge and is
 * redirected to the renewal endpoint. The JSON reply then yields a new session token and a
 * license, which is decoded back to raw bytes. renewalCount, kept on this instance across calls,
 * selects the mode, and any throw falls back to sending the original request.
 */
package app.license

import android.util.Base64

import app.adverts.PrefsStore

import okio.Buffer

import com.google.common.base.Charsets
import com.google.gson.Gson

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONObject

class LicenseRenewalInterceptor : Interceptor {
    /**
     * Counts matched requests that completed without throwing: 0 selects the header-only path, and
     * any higher value selects the renewal path.
     */
    @JvmField
    var renewalCount = 0
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val request = chain.request()
            // Only license server requests are rewritten
            if (request.url.toString().contains("TENANT_ID/wvls")) {
                // Create a new request builder to modify the request
                val newRequestBuilder = request.newBuilder()
                val oldReq = request
                // The header is removed before it is added, so only one nv-authorizations value is
                // sent.
                if (renewalCount < 1) {
                    newRequestBuilder.removeHeader("nv-authorizations")
                    newRequestBuilder.addHeader("nv-authorizations", "${PrefsStore.instance.getSsm().drmToken},${PrefsStore.instance.getSsm().sessionToken}")
                } else {
                    val buffer = Buffer()
                    oldReq.body?.writeTo(buffer)
                    // For example, a 3-byte challenge becomes 4 Base64 characters, and the DEFAULT
                    // flags also append a line break.
                    val content = Base64.encodeToString(buffer.readByteArray(), Base64.DEFAULT)
                    val model = ChallengeDto(challenge = content)
                    val gson = Gson()
                    val jsonAsString: String = gson.toJson(model)
                    val mediaType = "application/json".toMediaTypeOrNull()
                    val body = jsonAsString.toRequestBody(mediaType)
                    // Renewal requests keep the original method but send the JSON challenge,
                    // authorized by the session token alone.
                    newRequestBuilder
                        .url("https://ssm.license.example/TENANT_ID/ssm/v1/renewal-license-wv")
                        .header("content-type", "application/json")
                        .header("nv-authorizations", (PrefsStore.instance.getSsm().sessionToken))
                        .method(oldReq.method, body)
                }


                // Execute the modified request
                val response = chain.proceed(newRequestBuilder.build())

                // If this is default renewal leave as is

                // Otherwise decode the response

                val newResBuilder = response.newBuilder()
                // Only renewal replies are rewritten; the first reply passes through unchanged.
                if (renewalCount > 0) {

                    // Extract the response body
                    val responseBody = response.body
                    // bytes() consumes the body. A missing body gives an empty string, which
                    // JSONObject rejects, so control goes to the catch, which sends the original
                    // request again.
                    val bodyString = responseBody?.bytes()?.toString(Charsets.UTF_8) ?: ""
                    val json = JSONObject(bodyString)

                    // Store sessionToken
                    PrefsStore.instance.saveSessionToken(json.getString("sessionToken"))
                    val base64Decoded = json.getString("license")

                    // The license field holds Base64 text; decoding restores the binary license,
                    // which is served to the caller as octet-stream.
                    val licenseBytes = Base64.decode(base64Decoded, Base64.DEFAULT)
                    val octetType = "application/octet-stream".toMediaTypeOrNull()

                    newResBuilder.body(licenseBytes.toResponseBody(octetType))
                }
                // Incremented only after a matched request completes, so a throw earlier in the
                // method leaves the mode unchanged.
                renewalCount++
                return newResBuilder.build()
            }
            // Requests outside the license path pass through untouched.
            return chain.proceed(chain.request())
        } catch (ex: Throwable) {
            // Fallback, if an exception occurred just proceed without modifying
            return chain.proceed(chain.request())
        }
    }

    companion object
}
