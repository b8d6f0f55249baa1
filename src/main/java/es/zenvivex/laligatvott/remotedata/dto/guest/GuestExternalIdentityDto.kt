package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Both fields are nullable, so callers must handle an identity with no id or type.
 */
@d_2(generateAdapter = true)
data class GuestExternalIdentityDto(
    @c_2(name = "id")
    val id: String?,

    @c_2(name = "type")
    val type: UserIdentityType?
)
