/*
 * Immutable analytics settings: account id, key, public URL and Datamesh.
 */
package app.config3

data class AnalyticsConfig2(
    val youboraAccountId: String,
    val pumpjackKey: String,
    val analyticsPublicUrl: String,
    val datamesh: Datamesh
)
