/*
 * Aggregates config sections; only chatBot is a var, so it alone is reassignable.
 */
package app.config3

data class ConfigInformation(
    val params: Params,
    val featureFlags: FeatureFlags,
    val pageIds: PageIds,
    val contactInfo: ContactInfo,
    val contactInfoLocalizated: ContactInfoLocalizated,
    var chatBot: ChatBot
)
