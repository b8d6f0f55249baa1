package es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto

/**
 * Every property has a default, so the class can be built with no arguments.
 * competitionSelectionTexts is the only nullable field: its default is a non-null
 * SubscriptionConditionsText(), but it can still be set to null, so readers must handle null
 * there. The other fields are never null and fall back to LocalizedStringDto().
 */
@d_2(generateAdapter = true)
data class SubscriptionConfigurationTexts(
    @c_2(name = "subscriptionsRequired")
    val subscriptionsRequired: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "subscriptionsUpgradeToPlus")
    val subscriptionsUpgradeToPlus: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "subscriptionsWebRedirection")
    val subscriptionsWebRedirection: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "subscriptionGeoBlocked")
    val subscriptionGeoBlocked: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "subscriptionGeoBlockedWebRedirection")
    val subscriptionGeoBlockedWebRedirection: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "competitionSelectionTexts")
    val competitionSelectionTexts: SubscriptionConditionsText? = SubscriptionConditionsText(),
    @c_2(name = "subscriptionNeededTitle")
    val subscriptionNeededTitle: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "subscriptionNeededSubtitle")
    val subscriptionNeededSubtitle: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "subscriptionNeededExplanation")
    val subscriptionNeededExplanation: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "subscriptionProfileTitle")
    val subscriptionProfileTitle: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "subscriptionProfileSubtitle")
    val subscriptionProfileSubtitle: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "keepWatchingTitle")
    val keepWatchingTitle: LocalizedStringDto = LocalizedStringDto(),
    @c_2(name = "keepWatchingSubtitle")
    val keepWatchingSubtitle: LocalizedStringDto = LocalizedStringDto(),
)
