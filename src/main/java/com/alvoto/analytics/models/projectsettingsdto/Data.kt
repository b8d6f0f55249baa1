package com.alvoto.analytics.models.projectsettingsdto

import ga.c_2

/**
 * Both fields are non-null, so every instance carries both intervals.
 */
data class Data(
    @c_2("session_report_interval")
    val session_report_interval:Float,
    @c_2("container_refresh_duration")
    val container_refresh_duration:Float
)
