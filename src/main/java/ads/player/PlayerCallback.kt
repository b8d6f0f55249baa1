/*
 * Parameterless callback contract with a single notification method.
 */
package ads.player

interface PlayerCallback {
    fun onCallback()
}
