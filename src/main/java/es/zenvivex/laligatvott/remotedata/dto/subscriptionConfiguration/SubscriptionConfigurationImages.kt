/*
 * Groups the localized image entries of the subscription configuration into LocalizedStringDto
 * fields, plus an optional list of OverImageDto, all read through a Moshi-generated adapter.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.OverImageDto

/**
 * Each non-null field falls back to an empty LocalizedStringDto when its key is absent; overImages
 * alone is nullable, so an explicit JSON null is stored rather than rejected, and readers must
 * handle both null and an empty list.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionConfigurationImages(

    @Json(name = "profile")
    var profile: LocalizedStringDto = LocalizedStringDto(),

    @Json(name = "welcomeScreenHeaderNoSubsCrop")
    var welcomeScreenHeaderNoSubsCrop: LocalizedStringDto = LocalizedStringDto(),

    @Json(name = "welcomeScreenIcons")
    var welcomeScreenIcons: LocalizedStringDto = LocalizedStringDto(),

    @Json(name = "profileSubscription")
    var profileSubscription: LocalizedStringDto = LocalizedStringDto(),

    @Json(name = "registerNeededSubscriptions")
    var registerNeededSubscriptions: LocalizedStringDto = LocalizedStringDto(),

    @Json(name = "registerNeededFree")
    var registerNeededFree: LocalizedStringDto = LocalizedStringDto(),

    @Json(name = "overImages")
    var overImages: List<OverImageDto>? = listOf(),

    @Json(name = "subscriptionNeededDialog")
    var subscriptionNeededDialog: LocalizedStringDto = LocalizedStringDto(),

    @Json(name = "welcomeScreenHeader")
    var welcomeScreenHeader: LocalizedStringDto = LocalizedStringDto()
)
