/*
 * Requests audio focus, reporting whether it was granted, and abandons it.
 */
package audio.focus

interface AudioFocusImpl {
    fun abandonFocus()
    fun requestFocus():Boolean
}
