/*
 * Gson target for the response body: a message string and the nested settings Data.
 */
package com.alvoto.analytics.models.projectsettingsdto

import com.google.gson.annotations.SerializedName

data class ProjectSettingsBody(
    @SerializedName("message")
    val message:String,
    @SerializedName("data")
    val `data`:Data
)
