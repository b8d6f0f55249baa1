package time

/** The wall clock the messaging screens time their waits with, in milliseconds. */
object Clock {
    fun now(): Long = System.currentTimeMillis()
}
