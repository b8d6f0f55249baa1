/*
 * Registers the device before letting any request through, except requests to the registration
 * endpoints themselves. The registration call blocks inside a lock on this interceptor, so
 * concurrent requests wait and run it one at a time. Its result is not checked before the request
 * proceeds.
 */
package com.salesforce.android.smi.network.internal.api.rest.interceptors

import com.salesforce.android.smi.network.internal.api.rest.RestService
import smi.network.client.ErrorResponseInterceptor
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class DeviceRegistrationInterceptor private constructor(private val restService: RestService) : ErrorResponseInterceptor() {
    override fun interceptAllowedEndpoints(chain: Interceptor.Chain): Response {
        // Locking on this instance keeps two requests from running registerDevice on it at the
        // same time.
        synchronized(this) {
            // Blocks the interceptor thread until the device registration call completes.
            runBlocking {
                restService.registerDevice()
            }
        }

        return chain.proceed(chain.request())
    }

    override fun isAllowedEndpoint(request: Request): Boolean {
        // Every endpoint except the device registration ones is intercepted
        val lastPathSegment = request.url.pathSegments.last()
        // Excluding these keeps a registration request seen by this interceptor from starting
        // another registration first.
        return !(lastPathSegment == "device" || lastPathSegment == "revokeToken" || lastPathSegment == "registerDeviceCapabilities")
    }

    companion object {
        fun create(restService: RestService): DeviceRegistrationInterceptor = DeviceRegistrationInterceptor(restService)
    }
}
