package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * The key "Consent" is capitalised, unlike "idConsent", and the property keeps that case.
 */
@d_2(generateAdapter = true)
data class ConsentSummaryDto(
    @c_2(name = "idConsent")
    val idConsent: String?,

    @c_2(name = "Consent")
    val Consent: Boolean?
)
