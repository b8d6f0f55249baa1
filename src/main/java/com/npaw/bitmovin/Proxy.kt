/*
 * Runs a loopback HTTP proxy for each balancer and rewrites media URLs so that requests go through
 * it. getProxy keeps one embedded server per balancer in a shared locked list and drops servers
 * whose balancer is destroyed. The route reads the origin from a `/scheme/host/port/path` path,
 * builds a GET with the copied headers, sends it through the caller, and relays the status,
 * headers and body. The redirectToProxy functions encode an origin URL into that path form, after
 * waiting for the server's bound connector.
 */
package com.npaw.bitmovin

import com.npaw.NpawBalancerProvider
import com.npaw.balancer.NPAWBalancer
import com.npaw.balancer.utils.extensions.Log.balancer
import com.npaw.balancer.utils.extensions.await
import com.npaw.shared.extensions.Log
import io.ktor.http.content.OutgoingContent
import io.ktor.server.engine.EmbeddedServerKt
import io.ktor.server.engine.a_2
import io.ktor.server.routing.RegexRoutingKt
import io.ktor.server.routing.e
import java.util.Collections
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import net.dravelix.e0_2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import pm.f_2
import wl.b_2

/**
 * Shared by all callers; getProxy reads and changes it only while holding its lock.
 */
private val balancerProxies = Collections.synchronizedList(mutableListOf<BalancerProxy>())

/**
 * Finds proxy instance for provided plugin (or the shared plugin instance) or creates new one.
 */
internal fun getProxy(plugin: NPAWBalancer? = null): a_2? {
    synchronized(balancerProxies) {
    // clear stale proxies
    val iterator = balancerProxies.iterator()
    while (iterator.hasNext()) {
        val proxy = iterator.next()
        // A destroyed entry is kept if it belongs to the requested plugin, so that lookup finds
        // the existing server instead of starting a second one.
        if (proxy.balancer.destroyed && proxy.balancer != plugin?.balancer) {
            iterator.remove()
        }
    }
    // find or create
    val balancer = plugin?.balancer ?: (NpawBalancerProvider.getInstance() ?: return null).balancer
    val proxy = balancerProxies.firstOrNull { it.balancer == balancer }
    if (proxy != null) return proxy.engine
    // Port 0 lets the OS pick a free port, so the real port is known only from the resolved
    // connectors that redirectToProxy awaits.
    val server = EmbeddedServerKt.e(io.ktor.server.cio.a_2, 0, "127.0.0.1") {
        // A missing balancer or client makes this yield null, which the route turns into an error.
        proxy { balancer?.client?.newCall(it)?.await() }
    }
    server.x(false)
    balancerProxies.add(BalancerProxy(balancer, server))
    return server
    }
}

/**
 * Installs a catch-all route that forwards requests to the origin encoded in the path
 * as `/scheme/host/port/path`.
 *
 * @param upstreamRequestCaller defines call method to upstream.
 */
@OptIn(ExperimentalStdlibApi::class)
fun wl.a_2.proxy(upstreamRequestCaller: suspend (Request) -> Response?) {
    val afterCallPhase = f_2("After Call")
    n(io.ktor.server.application.a_2.r.a(), afterCallPhase)
    q(afterCallPhase) { b() }
    e.d(this) {
        RegexRoutingKt.b(this, Regex(".*")) {
            val httpCall = call as b_2

            val rawPath = gm.d_2.g(httpCall.a())
            // Leading empty segments are dropped, so "/https/host/443/seg/1.ts" gives
            // ["https","host","443","seg","1.ts"].
            val path = rawPath.split("/").dropWhile { it.isEmpty() }
            if (path.size < 3) {
                Log.balancer.warn("Proxy: Malformed origin parameters in path $rawPath")
                return@b
            }
            val url = HttpUrl.Builder().apply {
                scheme(path[0])
                host(path[1])
                // toInt runs outside the try below, so a non-numeric port throws out of the
                // handler instead of being logged.
                port(path[2].toInt())
                // With exactly three segments the upstream path becomes "/".
                encodedPath(path.drop(3).joinToString(separator = "/", prefix = "/"))
                gm.d_2.h(call.a()).takeIf { it.isNotEmpty() }?.let { encodedQuery(it) }
            }.build()
            Log.balancer.debug("Proxy: Received request for $url")

            val request = Request.Builder().apply {
                get()
                url(url)
                // Headers with several values are added one by one; the two matched names are
                // skipped.
                call.a().a().forEach { key, values ->
                    when (key) {
                        ql.i_2.e() -> return@forEach
                        ql.i_2.h() -> return@forEach
                        else -> values.forEach { addHeader(key, it) }
                    }
                }
            }.build()

            try {
                // A null result from the caller becomes an exception that the catch below handles.
                val response = upstreamRequestCaller(request) ?: error("No Npaw Plugin instance")
                val httpStatus = ql.m_2.j.a(response.code)
                val headerValue = response.headers
                val body = response.body

                call.c().d(httpStatus)
                headerValue.forEach { (name, value) ->
                    hm.c_2.a(call.c(), name, value)
                }
                if (body == null) {
                    val content: Any = tl.c_2
                    if (content !is OutgoingContent && content !is ByteArray) {
                        val type = typeOf<tl.c_2>()
                        hm.g_2.a(call.c(), qm.b_2.a(type.javaType, tl.c_2::class, type))
                    }
                    call.c().b().e(call, content)
                } else {
                    call.c().b().e(call, OkHttpBody(body))
                }
            } catch (e: Throwable) {
                // A failure is only logged; this handler writes nothing more to the call.
                Log.balancer.warn("Proxy: Failed request for $url - $e")
                Log.balancer.debug(e.stackTraceToString())
            }
        }
    }
}

internal suspend fun String.redirectToProxy(proxy: a_2): String {
    // A string that cannot be parsed as a URL is returned unchanged.
    return toHttpUrlOrNull()?.redirectToProxy(proxy)?.toString() ?: run {
        Log.balancer.warn("Proxy: Ignoring redirect for $this - Cannot parse URL")
        return this
    }
}

internal suspend fun HttpUrl.redirectToProxy(proxy: a_2): HttpUrl {
    val connector = coroutineScope {
        // Waits up to 10 seconds for the first connector; on timeout the URL is returned
        // unproxied.
        withTimeoutOrNull(10_000) { proxy.b().firstOrNull() }
    } ?: run {
        Log.balancer.warn("Proxy: Cannot redirect $this - No resolved connectors (proxy not yet ready)")
        return this
    }
    return redirectToProxy(connector)
}

internal fun HttpUrl.redirectToProxy(proxyConnector: e0_2) =
    if ("http" == scheme && proxyConnector.host == host && proxyConnector.a() == port) {
        this
    } else {
        newBuilder()
            .encodedPath("/${scheme}/${host}/${port}${encodedPath}")
            .scheme("http")
            .host(proxyConnector.host)
            .port(proxyConnector.a())
            .build()
    }
