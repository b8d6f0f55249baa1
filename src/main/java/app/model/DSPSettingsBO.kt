/*
 * Bundles user and client ids with setting and app configuration strings.
 */
package app.model

data class DspSettings (
    val idUser: String,
    val idClient: String,
    val setting: String,
    val appConfiguration: String
)
