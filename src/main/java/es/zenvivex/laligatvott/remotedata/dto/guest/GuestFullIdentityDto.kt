package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Every part defaults to null; property names differ from the keys "guest", "consents" and
 * "userActions".
 */
@d_2(generateAdapter = true)
data class GuestFullIdentityDto(
    @c_2(name = "guest")
    val guestIdentityDto: GuestIdentityDto? = null,

    @c_2(name = "consents")
    val consentsSummary: List<ConsentSummaryDto>? = null,

    @c_2(name = "policy")
    val policy: PolicyIdentityDto? = null,

    @c_2(name = "userActions")
    val userActionsIdentity: List<UserActionIdentityDto>? = null
)
