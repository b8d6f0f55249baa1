/*
 * Mutable holder for one settings request's outcome, with every field null until set.
 */
package com.alvoto.analytics.models.projectsettingsdto

internal class ProjectSettingsModel {
    var isSuccess: Boolean? = null
    var projectSettingsDTO: ProjectSettingsDTO? = null
    var errorMessage: String? = null
}
