package util

object MathUtil {
    /** [value], but never below [minimum]. */
    fun bound(value: Long, minimum: Long): Long = value.coerceAtLeast(minimum)
}
