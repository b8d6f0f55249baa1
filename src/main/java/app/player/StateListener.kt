/*
 * Single-method callback that receives an integer state whenever it changes.
 */
package app.player

fun interface StateListener {
    fun onStateChanged(currentState: Int)
}
