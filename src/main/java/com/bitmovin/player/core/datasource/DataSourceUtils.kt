/*
 * Provides byte-reading helpers over DataSource, header flattening and a checked Long-to-Int
 * conversion.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import java.util.Arrays

private const val DATA_SOURCE_BUFFER_INITIAL_SIZE: Int = 2048

private const val DATA_SOURCE_BUFFER_CHUNK: Int = 2048

/**
 * Reads until end of input or a zero-length read, growing the buffer by 2048 bytes each time it
 * fills. For example, 3000 bytes fill the first 2048, grow it to 4096, and the result is sliced to
 * 3000.
 */
internal fun DataSource.readAll(): ByteArray {
    var buf = ByteArray(DATA_SOURCE_BUFFER_INITIAL_SIZE)

    var totalRead = 0
    while (true) {
        val read = read(buf, totalRead, buf.size - totalRead)
        if (read == C.RESULT_END_OF_INPUT || read == 0) {
            break
        }

        totalRead += read
        buf = buf.maybeGrow(totalRead)
    }

    val range = 0..<totalRead
    return buf.sliceArray(range)
}

/**
 * The returned array always has size bytes; if input ends early, the unread tail stays zero.
 */
internal fun DataSource.readExactly(size: Int): ByteArray {
    val buf = ByteArray(size)

    var totalRead = 0
    while (totalRead < size) {
        val read = read(buf, totalRead, size - totalRead)
        if (read == C.RESULT_END_OF_INPUT) {
            break
        }

        totalRead += read
    }

    return buf
}

private fun ByteArray.maybeGrow(currentLengthWritten: Int): ByteArray =
    if (size == currentLengthWritten) Arrays.copyOfRange(this, 0, size + DATA_SOURCE_BUFFER_CHUNK) else this

/**
 * Multiple values of one header become one comma-joined string, e.g. ["a", "b"] gives "a,b".
 */
internal fun Map<String, List<String>>.toJoinedHeaders(): Map<String, String> =
    map { it.key to it.value.joinToString(",") }.toMap()

/**
 * Converts a [Long] value to [Int] without loss of precision.
 *
 * @param onOutOfRange called to provide the result if the value is out of the [Int] range
 */
internal fun Long.toIntSafe(onOutOfRange: () -> Int): Int {
    // For example, 3_000_000_000L is above Int.MAX_VALUE, so the callback supplies the result.
    return when (this) {
        in Int.MIN_VALUE..Int.MAX_VALUE -> this.toInt()
        else -> onOutOfRange()
    }
}
