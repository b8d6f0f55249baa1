/*
 * Holds analytics metadata for a cast item, with each JSON key pinned by Moshi's @Json. It is
 * Serializable so it can travel inside Meta.
 */
package es.zenvivex.laligatv.mobile.features.chromecast.models

import androidx.annotation.VisibleForTesting
import com.squareup.moshi.Json
import java.io.Serializable

data class Analytics(
    @VisibleForTesting
    @Json(name = "durationSeconds")
    val durationSeconds: Long,
    @VisibleForTesting
    @Json(name = "id")
    val id: String,
    @VisibleForTesting
    @Json(name = "name")
    val name: String,
    @VisibleForTesting
    @Json(name = "sport")
    val sport: String,
    @VisibleForTesting
    @Json(name = "seasson")
    val seasson: String,
    @VisibleForTesting
    @Json(name = "jornada")
    val jornada: String,
    @VisibleForTesting
    @Json(name = "language")
    val language: String,
    @VisibleForTesting
    @Json(name = "isLive")
    val isLive: Boolean,
    @VisibleForTesting
    @Json(name = "subscription")
    val subscription: String,
) : Serializable
