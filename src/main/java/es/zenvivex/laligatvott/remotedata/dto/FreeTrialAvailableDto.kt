package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Eligibility stays false unless a true value is supplied explicitly.
 */
@d_2(generateAdapter = true)
data class FreeTrialAvailableDto(
    @c_2(name = "eligible") val eligible: Boolean = false,
)
