package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * The policy version comes as separate nullable major and minor Ints.
 */
@d_2(generateAdapter = true)
data class LegalPoliciesDto(
    @c_2(name = "policyBody")
    val policyBody: String?,

    @c_2(name = "policyContent")
    val policyContent: String?,

    @c_2(name = "major")
    val major: Int?,

    @c_2(name = "minor")
    val minor: Int?
)
