package util

/**
 * Time checks on entry timestamps (milliseconds since the epoch).
 */
object TimestampUtils {
    /** Typing events older than this have already timed out. */
    private const val RECENT_WINDOW_MS = 5_500L

    fun isRecent(timestamp: Long, now: Long = System.currentTimeMillis()): Boolean = now - timestamp <= RECENT_WINDOW_MS
}
