/*
 * Wraps one session token, and toString prints the token in full.
 */
package app.model

data class NagraSession(
    val sessionToken: String
) {
    override fun toString(): String = "NagraSessionBO(sessionToken=$sessionToken)"
}
