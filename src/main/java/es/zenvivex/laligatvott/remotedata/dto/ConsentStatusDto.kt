package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * The last two fields default to null, so an instance can be built from just the consent id and
 * its accepted flag.
 */
@d_2(generateAdapter = true)
data class ConsentStatusDto(
    @c_2(name = "IdConsent") var idConsent: String?,
    @c_2(name = "Consent") var isAccepted: Boolean?,
    @c_2(name = "IdUser") var idUser: String? = null,
    @c_2(name = "LastModificationDate") var lastModificationDate: String? = null,
)
