/*
 * Top-level Gson shape of the project settings response: an integer status and its body.
 */
package com.alvoto.analytics.models.projectsettingsdto

import com.google.gson.annotations.SerializedName

data class ProjectSettingsDTO(
    @SerializedName("status")
    val status:Int,
    @SerializedName("body")
    val body:ProjectSettingsBody
)
