/*
 * Turns a raw ByteReadChannel into the type a receive call asks for, either an InputStream or a
 * multipart body parsed by Ktor's CIO reader. readText decodes a stream with a given charset.
 */
package net.dravelix

import io.ktor.http.cio.CIOMultipartDataBase
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

// Converts a raw body channel into the type the call asks to receive
suspend fun pm.c_2<Any, wl.b_2>.receive(query: Any): Any? {
    // Any query that is not a ByteReadChannel yields null without checking the requested type.
    val channel = when (query) {
        is ByteReadChannel -> query
        else -> return null
    }

    val requestedType = wl.c_2.a(c()).a()
    return when (requestedType) {
        InputStream::class -> toInputStream(channel)
        tl.b_2::class -> createMultipart(channel)
        else -> null
    }
}

fun pm.c_2<*, wl.b_2>.createMultipart(rc: ByteReadChannel): tl.b_2 {
    return CIOMultipartDataBase(
        coroutineContext.plus(er.m0_2.d()),
        rc,
        gm.d_2.f(c().a(), ql.i_2.a.f()) ?: run {
            // Without a Content-Type value no multipart boundary can be read, so the call fails
            // here.
            throw IllegalStateException("Content-Type header is required for multipart processing")
        },
        gm.d_2.f(c().a(), ql.i_2.a.e())?.toLong()
    )
}

fun tm.k_2.readText(charset: Charset): String {
    val value = InputStreamReader(xm.d_2.a(this), charset)
    return value.readText()
}

private fun toInputStream(channel: ByteReadChannel): InputStream {
    return channel.toInputStream()
}
