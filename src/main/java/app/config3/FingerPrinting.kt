/*
 * Holds a duration and a frequency, both in seconds, each defaulting to -1 when not given.
 */
package app.config3

data class FingerPrinting(
    val durationSeconds: Int = -1,
    val frequencySeconds: Int = -1
)
