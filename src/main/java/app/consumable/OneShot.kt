package app.consumable

/** Takes one of the contained content and then consumes it. Further takes return null.
 * Acts as a simple form of Consumable.
 */
open class OneShot<out T>(private val content: T) {
    private var consumed = false

    //Consumes the content.
    fun take(): T? {
        // If the content is itself null, a first take() looks the same as a consumed one.
        return if (consumed) null
        else {
            consumed = true
            content
        }
    }

    //Simply return the content even if consumed.
    fun peek(): T = content
}
