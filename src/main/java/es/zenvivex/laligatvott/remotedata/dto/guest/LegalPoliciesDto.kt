/*
 * Policy text in two nullable strings, policyBody and policyContent, plus a nullable major and
 * minor version number.
 */
package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegalPoliciesDto(
    @Json(name = "policyBody")
    val policyBody: String?,

    @Json(name = "policyContent")
    val policyContent: String?,

    @Json(name = "major")
    val major: Int?,

    @Json(name = "minor")
    val minor: Int?
)
