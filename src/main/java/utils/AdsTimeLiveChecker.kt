package utils

/** Whether a live video may show ads again: the configured seconds (noPrerollsSeconds) must have passed since the stored ad time. */
object AdsTimeLiveChecker {
    fun isValid(newTime: Long, storedTime: Long, seconds: Int): Boolean = newTime - storedTime >= seconds * 1000L
}
