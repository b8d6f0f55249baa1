package app.player

/**
 * currentState is passed as an Int.
 */
interface StateListener {
    fun onStateChanged(currentState: Int)
}
