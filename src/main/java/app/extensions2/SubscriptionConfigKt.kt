/*
 * Builds display text for a product group's "interested" view and modal from the subscription
 * configuration, looking the group up by id in productGroupTranslation and localizing each field
 * with getLocalizedDtoText. A missing id, translation or field gives an empty string, so callers
 * always receive fully populated objects.
 */
package app.extensions2

import app.model.LastItemSubscription
import app.model.RecommendedModalBO
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration

fun SubscriptionConfiguration.interestedViewText(id: String): LastItemSubscription {
    val title = (productGroupTranslation[id])?.interestedViewTitle?.getLocalizedDtoText() ?: ""
    val description = (productGroupTranslation[id])?.interestedViewDescription?.getLocalizedDtoText() ?: ""
    return LastItemSubscription(
        title, description
    )
}

/**
 * Returns four strings, including both button labels, and each one falls back to empty on its own.
 */
fun SubscriptionConfiguration.interestedModalText(id: String): RecommendedModalBO {
    val title = (productGroupTranslation[id])?.interestedModalTitle?.getLocalizedDtoText() ?: ""
    val description = (productGroupTranslation[id])?.interestedModalDescription?.getLocalizedDtoText() ?: ""
    val goToSubscriptionButton = (productGroupTranslation[id])?.interestedModalGoToSubscriptionButton?.getLocalizedDtoText() ?: ""
    val closeButton = (productGroupTranslation[id])?.interestedModalCloseButton?.getLocalizedDtoText() ?: ""

    return RecommendedModalBO(
        title,
        description,
        goToSubscriptionButton,
        closeButton
    )
}
