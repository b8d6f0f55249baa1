package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Every field is nullable, so readers must handle each one being absent.
 */
@d_2(generateAdapter = true)
data class IxleLorConfigDto(

    @c_2(name = "accountId")
    val accountId: String?,

    @c_2(name = "projectId")
    val projectId: String?,

    @c_2(name = "env")
    val environmentName: String?,
)
