package es.zenvivex.laligatv.mobile.features.chromecast.models

import app.reflect.c_2

/**
 * Both parts are required, so analytics cannot be sent without ui data.
 */
data class Meta(
    @c_2(name = "ui")
    val ui: Ui,
    @c_2(name = "analytics")
    val analytics: Analytics,
)
