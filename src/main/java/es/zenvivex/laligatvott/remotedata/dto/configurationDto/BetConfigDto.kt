package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the sellatix key is read; if it is missing, sellatix is null.
 */
@JsonClass(generateAdapter = true)
data class BetConfigDto(
    @Json(name = "sellatix") val sellatix: SellatixDto?
)
