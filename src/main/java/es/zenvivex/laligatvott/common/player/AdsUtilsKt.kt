/*
 * Builds the ad request query string for one video. Classification ids become custom key/value
 * pairs, and conditional pairs are added for availability and TV platform. These are packed into a
 * single encoded cust_params value and then joined with the fixed and device-specific ad
 * parameters. getAdRule turns the server type into the ad_rule flag used in that string.
 */
package es.zenvivex.laligatvott.common.player

import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.configuration.AdUnits

import videoconfig.oPlusLaLigaConfiguration

import videostate.isAvailable

import session.AppSession

import helpers.getDefaultAudio
import helpers.oPlusEncodeURIComponent
import helpers.toCorrelator

/**
 * Returns the GAM ads query params for this video
 */
fun VideoBO.getAdGamQueryTags(
    country: String,
    androidId: String,
    adUnits: AdUnits,
    tenantId: String,
    serverType: String,
    cmsId: String,
    isFireTV: Boolean,
    isTv: Boolean,
    isLive: Boolean,
): String {
    // Several classifications of one type are joined with commas, so TEAM ids 12 and 34 give
    // "12,34". If there are none the result is an empty string, and the filter below drops it.
    val teams = classifications.filter { it.type == "TEAM" }.joinToString(",") { it.id }
    val subscriptions = classifications.filter { it.type == "SUBSCRIPTION" }.joinToString(",") { it.id }
    val categories = classifications.filter { it.type == "FEATURED" }.joinToString(",") { it.id }

    // Custom params, sent encoded inside "cust_params"
    val custParams = mutableListOf(
        "id" to this.id,
        "country" to country,
        "sport" to classifications.firstOrNull { it.type == "SPORT" }?.id,
        "competition" to classifications.firstOrNull { it.type == "COMPETITION" }?.id,
        "programType" to classifications.firstOrNull { it.type == "TYPE" }?.id,
        "season" to classifications.firstOrNull { it.type == "SEASON" }?.id,
        "matchDay" to classifications.firstOrNull { it.type == "MATCHDAY" }?.id,
        "teams" to teams,
        "subscriptions" to subscriptions,
        "categories" to categories
    )

    // The cf pair, holding the configured position, is sent only for videos that are not
    // available.
    if (!isAvailable()) {
        custParams.add("cf" to oPlusLaLigaConfiguration.position)
    }

    // The platform pair is sent only on TV, and isFireTV picks its value; isFireTV also picks
    // idtype further down.
    if (isTv) {
        custParams.add(
            "plataforma" to if (isFireTV) "amazon" else "android-tv"
        )
    }

    // One page URL feeds correlator, description_url and url, so all three match for a given video
    // id.
    val description_url = "https://www.streaming-portal.example/video/" + id

    // Custom pairs are joined with & and = and then encoded as a whole, so their separators stay
    // distinct from the outer ones. Of the outer values, only description_url and url are encoded.
    val gamParams = listOf(
        // Empty custom params are left out
        "cust_params" to custParams.filter { it.second.toString().isNotEmpty() && it.second != null }.joinToString("&") { "${it.first}=${it.second}" }.oPlusEncodeURIComponent(),
        "correlator" to description_url.toCorrelator(),
        "description_url" to description_url.oPlusEncodeURIComponent(),
        "env" to "vp",
        "gdfp_req" to "1",
        "hl" to getDefaultAudio(),
        "iu" to if (isLive) adUnits.live else adUnits.vod_vast,
        "msid" to tenantId,
        "an" to AppSession.getAppName().lowercase(), // app name
        "output" to serverType.lowercase(),
        "rid" to androidId,
        "idtype" to if (isFireTV) "afai" else "adid",
        "sz" to "640x480",
        "unviewed_position_start" to "1",
        "url" to description_url.oPlusEncodeURIComponent(),
        "cmsid" to cmsId,
        "vid" to "${id}-${getDefaultAudio()}",
        "ad_rule" to getAdRule(serverType)
    )

    // Join all ad params
    return gamParams.joinToString("&") { "${it.first}=${it.second}" }
}

/**
 * The match ignores case, so "VMAP" and "vmap" both give 1, and any other server type gives 0.
 */
fun getAdRule(server: String): Int = when (server.lowercase()) {
    "vmap" -> 1
    else -> 0
}
