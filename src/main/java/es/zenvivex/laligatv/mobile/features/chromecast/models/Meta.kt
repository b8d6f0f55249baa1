/*
 * Pairs display data with analytics data, and is Serializable because both parts are.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import com.squareup.moshi.Json
import java.io.Serializable

data class Meta(
    @Json(name = "ui")
    val ui: Ui,
    @Json(name = "analytics")
    val analytics: Analytics,
) : Serializable
