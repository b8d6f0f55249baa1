/*
 * Gathers a guest's identity, consent summaries, policy and user actions from the JSON keys guest,
 * consents, policy and userActions. Every field defaults to null, so a response missing any of
 * these keys still decodes.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestFullIdentityDto(
    @Json(name = "guest")
    val guestIdentityDto: GuestIdentityDto? = null,

    @Json(name = "consents")
    val consentsSummary: List<ConsentSummaryDto>? = null,

    @Json(name = "policy")
    val policy: PolicyIdentityDto? = null,

    @Json(name = "userActions")
    val userActionsIdentity: List<UserActionIdentityDto>? = null
)
