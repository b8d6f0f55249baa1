/*
 * Nine string settings for clients, tenant, platform and URLs, plus localized terms.
 */
package app.config3

import es.zenvivex.laligatvott.localData.entities.LocalizedString

/**
 * All ten fields are required and non-null, with no defaults.
 */
data class Dsp(
    val baseURL: String,
    val clientId: String,
    val tenant: String,
    val redirectURL: String,
    val globalTVClientId: String,
    val globalAppsClientId: String,
    val platform: String,
    val bradeVikClientId: String,
    val oAuthBaseURL: String,
    val termsUrl: LocalizedString,
)
