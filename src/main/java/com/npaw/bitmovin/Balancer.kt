package com.npaw.bitmovin

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.network.PreprocessHttpRequestCallback
import com.npaw.balancer.NPAWBalancer
import com.npaw.balancer.utils.extensions.Log.balancer
import com.npaw.shared.extensions.Log
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

private val coroutineScope = CoroutineScope(Dispatchers.Default + CoroutineExceptionHandler { _, e ->
    Log.balancer.error("Bitmovin: $e")
})

fun NPAWBalancer.getNetworkConfig(ignoreUrlPatterns: List<String>? = null) =
    NetworkConfig(PreprocessHttpRequestCallback { httpRequestType, httpRequest ->
        redirectRequestFuture(this, ignoreUrlPatterns, httpRequestType, httpRequest)
    })

fun NetworkConfig.getNetworkConfig(npawPlugin: NPAWBalancer? = null, ignoreUrlPatterns: List<String>? = null) =
    NetworkConfig(PreprocessHttpRequestCallback { httpRequestType, httpRequest ->
        balancedRequestFuture(this, ignoreUrlPatterns, npawPlugin, httpRequestType, httpRequest)
    }, preprocessHttpResponseCallback)

private fun redirectRequestFuture(
    balancer: NPAWBalancer,
    ignoreUrlPatterns: List<String>?,
    httpRequestType: HttpRequestType,
    httpRequest: HttpRequest,
): Future<HttpRequest> {
    val task = coroutineScope.async {
        if (httpRequestType == HttpRequestType.DrmLicenseWidevine) {
            Log.balancer.verbose("BitmovinBalancer: Ignoring DRM License URL: ${httpRequest.url}")
            return@async httpRequest
        }

        val ignoreUrlPatterns = ignoreUrlPatterns?.map { it.toRegex() } ?: listOf()
        if (ignoreUrlPatterns.any { it.containsMatchIn(httpRequest.url) }) {
            Log.balancer.verbose("BitmovinBalancer: Ignoring URL: ${httpRequest.url} by ignoreUrlPatterns")
            return@async httpRequest
        }

        val proxy = try {
            balancer.getProxy()
        } catch (exception: Throwable) {
            Log.balancer.error("BitmovinBalancer: Error getProxy - $exception")
            return@async httpRequest
        }

        val originalUrl = httpRequest.url
        if (proxy == null) {
            Log.balancer.verbose("BitmovinBalancer: Error - Proxy is null. Using original URL: $originalUrl")
            return@async httpRequest
        }

        httpRequest.apply {
            url = httpRequest.url.redirectToProxy(proxy)
        }
        Log.balancer.verbose("BitmovinBalancer: Redirecting URL from: $originalUrl to: ${httpRequest.url}")

        httpRequest
    }

    // Run immediately so the returned future is already completed
    return FutureTask { runBlocking { task.await() } }.apply {
        run()
    }
}

private fun balancedRequestFuture(
    networkConfig: NetworkConfig,
    ignoreUrlPatterns: List<String>?,
    balancer: NPAWBalancer?,
    httpRequestType: HttpRequestType,
    httpRequest: HttpRequest,
): Future<HttpRequest> {
    return FutureTask { balancedRequest(httpRequestType, httpRequest, networkConfig, ignoreUrlPatterns, balancer) }.apply {
        run()
    }
}

private fun balancedRequest(
    httpRequestType: HttpRequestType,
    httpRequest: HttpRequest,
    networkConfig: NetworkConfig,
    ignoreUrlPatterns: List<String>?,
    balancer: NPAWBalancer?,
): HttpRequest {
    if (httpRequestType == HttpRequestType.DrmLicenseWidevine) {
        Log.balancer.verbose("BitmovinBalancer: Ignoring DRM License URL: ${httpRequest.url}")
        return httpRequest
    }

    val preProcessRequest = networkConfig.preprocessHttpRequestCallback
        ?.preprocessHttpRequest(httpRequestType, httpRequest)
        ?.get()
        ?: httpRequest

    val task = coroutineScope.async {
        val ignoreUrlPatterns = ignoreUrlPatterns?.map { it.toRegex() } ?: listOf()
        if (ignoreUrlPatterns.any { it.containsMatchIn(preProcessRequest.url) }) {
            Log.balancer.verbose("BitmovinBalancer: Ignoring URL: ${preProcessRequest.url} by ignoreUrlPatterns")
            return@async preProcessRequest
        }

        val proxy = try {
            balancer.getProxy()
        } catch (exception: Throwable) {
            Log.balancer.error("BitmovinBalancer: Error getProxy - $exception")
            return@async httpRequest
        }

        val originalUrl = httpRequest.url
        if (proxy == null) {
            Log.balancer.error("BitmovinBalancer: Error - Proxy is null. Using original URL: $originalUrl")
            return@async httpRequest
        }

        httpRequest.apply {
            url = httpRequest.url.redirectToProxy(proxy)
        }
        Log.balancer.verbose("BitmovinBalancer: Redirecting URL from: $originalUrl to: ${httpRequest.url}")

        httpRequest
    }

    return runBlocking { task.await() }
}
