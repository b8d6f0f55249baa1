package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * All four fields are nullable; lastModificationDate stays a raw String and is not parsed here.
 */
@d_2(generateAdapter = true)
data class ConsentDto(
    @c_2(name = "idConsent")
    val idConsent: String?,

    @c_2(name = "title")
    val title: String?,

    @c_2(name = "consentArea")
    val consentArea: String?,

    @c_2(name = "lastModificationDate")
    val lastModificationDate: String?
)
