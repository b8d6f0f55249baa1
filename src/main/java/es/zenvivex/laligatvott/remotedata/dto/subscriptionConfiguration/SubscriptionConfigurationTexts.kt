/*
 * Holds the localized subscription texts read from a JSON configuration payload, with one
 * LocalizedStringDto per message key. Moshi maps each JSON key to the property with the matching
 * @Json name, and the data class only carries the parsed values.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * The generated Moshi adapter uses each Kotlin default value when its key is absent, so a partial
 * payload still yields empty LocalizedStringDto entries instead of failing. The one nullable
 * property, competitionSelectionTexts, is the only one that accepts an explicit JSON null. An
 * explicit null for any other property makes the generated adapter throw.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionConfigurationTexts(
    @Json(name = "subscriptionsRequired")
    val subscriptionsRequired: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionsUpgradeToPlus")
    val subscriptionsUpgradeToPlus: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionsWebRedirection")
    val subscriptionsWebRedirection: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionGeoBlocked")
    val subscriptionGeoBlocked: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionGeoBlockedWebRedirection")
    val subscriptionGeoBlockedWebRedirection: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "competitionSelectionTexts")
    val competitionSelectionTexts: SubscriptionConditionsText? = SubscriptionConditionsText(),
    @Json(name = "subscriptionNeededTitle")
    val subscriptionNeededTitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionNeededSubtitle")
    val subscriptionNeededSubtitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionNeededExplanation")
    val subscriptionNeededExplanation: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionProfileTitle")
    val subscriptionProfileTitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "subscriptionProfileSubtitle")
    val subscriptionProfileSubtitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "keepWatchingTitle")
    val keepWatchingTitle: LocalizedStringDto = LocalizedStringDto(),
    @Json(name = "keepWatchingSubtitle")
    val keepWatchingSubtitle: LocalizedStringDto = LocalizedStringDto(),
)
