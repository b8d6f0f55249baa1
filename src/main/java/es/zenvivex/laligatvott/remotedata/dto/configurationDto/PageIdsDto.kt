/*
 * Groups the page references for the app's sections: home, channels and lives are required, while
 * a custom page and the leagues page are optional.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The "leagues" key fills leaguesPage, and a missing required page makes parsing throw.
 */
@JsonClass(generateAdapter = true)
data class PageIdsDto(
    @Json(name = "home")
    val home: PageIdDto,
    @Json(name = "channels")
    val channels: PageIdDto,
    @Json(name = "lives")
    val lives: PageIdDto,
    @Json(name = "customPage")
    val customPage: PageIdDto?,
    @Json(name = "leagues")
    val leaguesPage: PageIdDto?
)
