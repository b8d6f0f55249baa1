/*
 * Holds what a cast item displays: its name, description, thumbnail, live flag and air date. It is
 * mapped by Moshi and is Serializable so it can be carried inside Meta.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import androidx.annotation.VisibleForTesting
import com.squareup.moshi.Json
import java.io.Serializable

data class Ui(
    @VisibleForTesting
    @Json(name = "name")
    val name: String,
    @VisibleForTesting
    @Json(name = "description")
    val description: String,
    @VisibleForTesting
    @Json(name = "thumbnail")
    val thumbnail: String,
    @VisibleForTesting
    @Json(name = "isLive")
    val isLive: Boolean,
    @VisibleForTesting
    @Json(name = "airDate")
    val airDate: Long,
) : Serializable
