/*
 * Turns a video's ad tags and playback context into the query string for an ad request. Tags are
 * grouped by category name into custom key/value pairs, blank values are dropped, and that pair
 * list is URL-encoded as one value. The encoded value then sits beside fixed and per-device
 * parameters in the outer query.
 */
package ads.player

import app.config4.ConfigStore
import app.extensions2.getVideoDurationType
import app.util3.LocaleUtils
import app.util3.base64Encode
import app.util3.urlEncode
import app.video.isLive as isVideoLive
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.configuration.AdUnits
import java.util.Locale

fun VideoBO.buildAdQuery(
    country: String,
    androidId: String,
    adUnits: AdUnits,
    tenantId: String,
    serverType: String,
    cmsId: String,
    isFireTV: Boolean,
    isTv: Boolean,
    isLive: Boolean,
    showPreRoll: Boolean
): String {
    // Multi-valued categories become comma-joined codes. With no matching tag the result is an
    // empty string, which the blank filter below removes.
    val teams = adTags.filter { it.categoryName == "TEAM" }.joinToString(",") { it.code }
    val subscriptions =
        adTags.filter { it.categoryName == "SUBSCRIPTION" }.joinToString(",") { it.code }
    val categories = adTags.filter { it.categoryName == "FEATURED" }.joinToString(",") { it.code }

    // Single-valued categories take only the first matching tag, and a missing one gives null.
    // noprerolls is inverted, so showPreRoll true yields 0.
    val params = mutableListOf(
        "id" to id,
        "country" to country,
        "sport" to adTags.firstOrNull { it.categoryName == "SPORT" }?.code,
        "competition" to adTags.firstOrNull { it.categoryName == "COMPETITION" }?.code,
        "programType" to adTags.firstOrNull { it.categoryName == "TYPE" }?.code,
        "season" to adTags.firstOrNull { it.categoryName == "SEASON" }?.code,
        "matchDay" to adTags.firstOrNull { it.categoryName == "MATCHDAY" }?.code,
        "teams" to teams,
        "subscriptions" to subscriptions,
        "categories" to categories,
        "noprerolls" to if (showPreRoll) "0" else "1"
    )

    // cf (duration type) is added only for non-live videos, judged by the video itself rather than
    // by the isLive argument.
    if (!this.isVideoLive()) {
        params += "cf" to this.getVideoDurationType().type
    }
    if (isTv) {
        params += "plataforma" to if (isFireTV) "amazon" else "android-tv"
    }

    val url = "https://www.sports-stream.example/video/${id}"

    // Nulls and empty values are skipped, so teams never appears when there are no TEAM tags. The
    // joined string, such as id=7&country=ES, is encoded as a whole so its & and = survive inside
    // cust_params.
    val custParams =
        params.filter { !it.second.isNullOrEmpty() }.joinToString("&") { "${it.first}=${it.second}" }
            .urlEncode()

    // Outer pairs are joined raw at the end, so only cust_params, description_url and url are
    // encoded here. iu picks the live or VOD ad unit from isLive.
    val query = listOf(
        "cust_params" to custParams,
        "correlator" to url.base64Encode(),
        "description_url" to url.urlEncode(),
        "env" to "vp",
        "gdfp_req" to "1",
        "hl" to LocaleUtils.languageCode,
        "iu" to if (isLive) adUnits.lives else adUnits.vods,
        "msid" to tenantId,
        "an" to ConfigStore.streamSettings.lowercase(Locale.ROOT),
        "output" to serverType.lowercase(Locale.ROOT),
        "rid" to androidId,
        "idtype" to if (isFireTV) "afai" else "adid",
        "sz" to "640x480",
        "unviewed_position_start" to "1",
        "url" to url.urlEncode(),
        "cmsid" to cmsId,
        "vid" to "${id}-${LocaleUtils.languageCode}",
        "ad_rule" to isVmapServer(serverType)
    )

    return query.joinToString("&") { "${it.first}=${it.second}" }

}

/**
 * The comparison ignores case: VMAP or vmap gives 1 and anything else gives 0. The result fills
 * ad_rule.
 */
fun isVmapServer(server: String): Int {
    val lowerServer = server.lowercase(Locale.ROOT)
    return if (lowerServer == "vmap") 1 else 0
}
