package es.zenvivex.laligatvott.remotedata.dto.guest

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * The key "IsActualVersion" is capitalised; a null flag must be handled apart from false.
 */
@d_2(generateAdapter = true)
data class PoliciesStatusDto(
    @c_2(name = "IsActualVersion")
    val isActualVersion: Boolean?
)
