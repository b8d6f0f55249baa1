package com.alvoto.analytics.models.projectsettingsdto

import ga.c_2

/**
 * Both fields are non-null; data holds the interval settings.
 */
data class ProjectSettingsBody(
    @c_2("message")
    val message:String,
    @c_2("data")
    val `data`:Data
)
