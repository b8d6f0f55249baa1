/*
 * Supplies a client id, a client secret and a base URL as strings.
 */
package app.auth

interface ClientIdentity {
    fun getClientId(): String
    fun getClientSecret(): String
    fun getBaseUrl(): String
}
