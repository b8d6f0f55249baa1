/*
 * Callbacks for submitting a mail or a number, and for edits to the number.
 */
package app.listeners

interface AuthInputListener {
    fun onMailSubmitted(mail: String?)
    fun onNumberSubmitted(number: String)
    fun onNumberChanged(number: String?)
}
