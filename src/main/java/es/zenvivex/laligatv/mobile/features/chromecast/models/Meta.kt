package es.zenvivex.laligatv.mobile.features.chromecast.models

import com.squareup.moshi.Json

/**
 * Both parts are required, so analytics cannot be sent without ui data.
 */
data class Meta(
    @Json(name = "ui")
    val ui: Ui,
    @Json(name = "analytics")
    val analytics: Analytics,
)
