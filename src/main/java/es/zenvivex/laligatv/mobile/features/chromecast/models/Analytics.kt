package es.zenvivex.laligatv.mobile.features.chromecast.models

import androidx.annotation.VisibleForTesting
import app.reflect.c_2

/**
 * Every field is non-null with no default, so each instance needs all nine values; durationSeconds
 * counts seconds.
 */
data class Analytics(
    @VisibleForTesting
    @c_2(name = "durationSeconds")
    val durationSeconds: Long,
    @VisibleForTesting
    @c_2(name = "id")
    val id: String,
    @VisibleForTesting
    @c_2(name = "name")
    val name: String,
    @VisibleForTesting
    @c_2(name = "sport")
    val sport: String,
    @VisibleForTesting
    @c_2(name = "seasson")
    val seasson: String,
    @VisibleForTesting
    @c_2(name = "jornada")
    val jornada: String,
    @VisibleForTesting
    @c_2(name = "language")
    val language: String,
    @VisibleForTesting
    @c_2(name = "isLive")
    val isLive: Boolean,
    @VisibleForTesting
    @c_2(name = "subscription")
    val subscription: String,
)
