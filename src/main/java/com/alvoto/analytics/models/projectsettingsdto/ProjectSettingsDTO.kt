package com.alvoto.analytics.models.projectsettingsdto

import ga.c_2

/**
 * status is kept apart from body; nothing here checks its value.
 */
data class ProjectSettingsDTO(
    @c_2("status")
    val status:Int,
    @c_2("body")
    val body:ProjectSettingsBody
)
