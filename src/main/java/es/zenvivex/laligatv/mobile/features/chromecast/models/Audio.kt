package es.zenvivex.laligatv.mobile.features.chromecast.models

import app.reflect.c_2

/**
 * All three fields are required strings; none has a default.
 */
data class Audio(
    @c_2(name = "id")
    val id: String,
    @c_2(name = "lang")
    val lang: String,
    @c_2(name = "label")
    val label: String,
)
