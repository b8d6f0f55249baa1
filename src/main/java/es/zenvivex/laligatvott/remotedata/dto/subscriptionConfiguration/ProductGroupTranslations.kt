/*
 * Groups the localized texts for a product group's chooser title and its "interested" view and
 * modal, decoded from JSON by Moshi.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * Every property defaults to an empty LocalizedStringDto, so a missing key never leaves a field
 * null. Moshi codegen uses these defaults for absent keys but rejects an explicit JSON null, since
 * the types are non-null.
 */
@JsonClass(generateAdapter = true)
data class ProductGroupTranslations(
    @Json(name = "chooserTitle")
    val chooserTitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "interestedViewTitle")
    val interestedViewTitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "interestedViewDescription")
    val interestedViewDescription: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "interestedModalTitle")
    val interestedModalTitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "interestedModalDescription")
    val interestedModalDescription: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "interestedModalGoToSubscriptionButton")
    val interestedModalGoToSubscriptionButton: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "interestedModalCloseButton")
    val interestedModalCloseButton: LocalizedStringDto = LocalizedStringDto()
)
