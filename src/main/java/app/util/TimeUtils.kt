/*
 * Builds UTC timestamp strings and 100-ns tick counts, and maps booleans to 1/0 and to stream-type
 * labels.
 */
package app.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Current time as a UTC timestamp string.
 */
fun utcTimestamp(): String {
    val tz = TimeZone.getTimeZone("UTC")
    // The quoted 000Z is literal text, so the three millisecond digits are followed by 000 and
    // then Z.
    val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'")
    df.timeZone = tz
    return df.format(Date())
}

private const val TICKS_AT_EPOCH = 621355968000000000L
private const val TICKS_PER_SECOND: Long = 10000000

// 100 ns ticks counted from 0001-01-01, at whole-second precision
fun currentTicks(): String {
    // Dividing before multiplying drops the sub-second part: 1999 ms becomes 1 s, which is
    // 10,000,000 ticks before the epoch offset is added.
    return ((System.currentTimeMillis() / 1000 * TICKS_PER_SECOND) + TICKS_AT_EPOCH).toString()
}

fun Boolean.booleanToInt(): Int = if (this) 1 else 0
fun Boolean.toStreamType(): String = if (this) "live" else "vod"
