/*
 * A public URL plus an integer heartbeat interval in seconds.
 */
package app.config3

data class Datamesh(
    val publicUrl: String,
    val heartBeatSeconds: Int
)
