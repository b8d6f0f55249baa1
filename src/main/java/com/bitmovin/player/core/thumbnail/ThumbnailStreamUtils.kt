/*
 * Helpers for thumbnail loading: running work only in an active scope and reading a whole stream
 * into memory.
 */
package com.bitmovin.player.core.thumbnail

import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal fun <T : Any> runWithActiveScope(scope: CoroutineScope, function: () -> T): T {
    return invokeInScope(scope, function)
}

private fun <T : Any> invokeInScope(scope: CoroutineScope, function: () -> T): T {
    // Throws CancellationException instead of running the function when the scope's job is no
    // longer active.
    scope.ensureActive()
    return function()
}

// reads the stream to its end; the stream itself is left open
internal fun InputStream.readStreamBytes(bufferSize: Int = 1024): ByteArray {
    val buffer = ByteArray(bufferSize)
    return ByteArrayOutputStream().use { outputStream ->
        while (true) {
            // Reads at most bufferSize bytes per pass; -1 marks the end of the stream, and any
            // other count is copied as is.
            val bytesRead = read(buffer)
            if (bytesRead == -1) break
            outputStream.write(buffer, 0, bytesRead)
        }
        outputStream.toByteArray()
    }
}
