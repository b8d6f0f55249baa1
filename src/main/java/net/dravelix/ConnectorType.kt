/*
 * Names a connector kind. HTTP and HTTPS are the predefined instances, compared by name.
 */
package net.dravelix

data class ConnectorType(internal val name: String) {

    companion object {
        val HTTP = ConnectorType("HTTP")
        val HTTPS = ConnectorType("HTTPS")
    }
}
