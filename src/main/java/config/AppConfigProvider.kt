package config

import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration

/**
 * Holds the subscription configuration that ConfigurationRepository fetched (or read from its cache)
 * for the screens that show subscription texts and images.
 */
object AppConfigProvider {
    @Volatile
    var config: SubscriptionConfiguration = SubscriptionConfiguration()
        private set

    fun saveSubscriptionConfiguration(subscriptionConfiguration: SubscriptionConfiguration) {
        config = subscriptionConfiguration
    }

    fun getSubscriptionConfiguration(): SubscriptionConfiguration = config
}
