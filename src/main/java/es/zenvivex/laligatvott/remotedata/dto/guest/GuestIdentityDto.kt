package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * The identities list defaults to an empty list and is non-null, unlike language and country.
 */
@d_2(generateAdapter = true)
data class GuestIdentityDto(
    @c_2(name = "guestExternalIdentities")
    val guestExternalIdentitiesList: MutableList<GuestExternalIdentityDto> = arrayListOf(),

    @c_2(name = "language")
    val language: String?,

    @c_2(name = "country")
    val country: String?
)
