/*
 * Holds the two numeric project settings that Gson reads from the session_report_interval and
 * container_refresh_duration JSON keys.
 */
package com.alvoto.analytics.models.projectsettingsdto

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("session_report_interval")
    val session_report_interval:Float,
    @SerializedName("container_refresh_duration")
    val container_refresh_duration:Float
)
