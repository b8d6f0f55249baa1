package com.bitmovin.vastclient.network

import java.io.Closeable
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Runs [block] with this closeable in a child coroutine and closes it
 * if the work gets cancelled.
 */
suspend fun <C : Closeable, T> C.useCloseable(
    block: suspend (C) -> T
): T = coroutineScope {
    try {
        // Running block in a child lets cancellation reach the catch while it is still running, so
        // closing can end a blocked read.
        async { block(this@useCloseable) }.await()
    } catch (e: CancellationException) {
        close()
        throw e
    }
}

suspend fun InputStream.readBody() = readText()
fun isSuccessStatus(code: Int) = isSuccessCodeRange(code)

private suspend fun InputStream.readText(): String =
    use { stream ->
        stream.useCloseable {
            String(it.readBytes(), Charsets.UTF_8)
        }
    }

/**
 * Only 2xx codes count as success. The upper bound 300 is excluded.
 */
private fun isSuccessCodeRange(responseCode: Int) = responseCode in 200..<300
