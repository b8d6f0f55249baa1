/*
 * Holds one process-wide, replaceable SubscriptionConfiguration that starts from all defaults
 * until something assigns it.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription.configuration

object SubscriptionConfigurationProvider {
    var subscriptionConfiguration = SubscriptionConfiguration()
}
