package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * All eight properties are nullable with no default. listSubscriptionDto maps the "subscriptions"
 * key, a key ItemDto also has.
 */
@d_2(generateAdapter = true)
data class LayoutDto(
    @c_2(name = "tagInfo") val tagInfo: String?,
    @c_2(name = "sport") val sport: String?,
    @c_2(name = "competition") val competition: String?,
    @c_2(name = "matchday") val matchday: String?,
    @c_2(name = "season") val season: String?,
    @c_2(name = "programType") val programType: String?,
    @c_2(name = "shape") val shape: String?,
    @c_2(name = "subscriptions") val listSubscriptionDto: List<SubscriptionDto>?
)
