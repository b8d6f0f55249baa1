package es.zenvivex.laligatvott.remotedata.dto

import app.reflect.c_2
import app.reflect.d_2

/**
 * Eligibility stays false unless a true value is supplied explicitly.
 */
@d_2(generateAdapter = true)
data class FreeTrialAvailableDto(
    @c_2(name = "eligible") val eligible: Boolean = false,
)
