package es.zenvivex.laligatv.mobile.features.chromecast.models

import androidx.annotation.VisibleForTesting
import app.reflect.c_2

/**
 * All five fields are required with no defaults; airDate is held as a Long.
 */
data class Ui(
    @VisibleForTesting
    @c_2(name = "name")
    val name: String,
    @VisibleForTesting
    @c_2(name = "description")
    val description: String,
    @VisibleForTesting
    @c_2(name = "thumbnail")
    val thumbnail: String,
    @VisibleForTesting
    @c_2(name = "isLive")
    val isLive: Boolean,
    @VisibleForTesting
    @c_2(name = "airDate")
    val airDate: Long,
)
