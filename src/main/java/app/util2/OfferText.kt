/*
 * Pulls offer tokens and price strings out of a Play Billing ProductDetails, falling back to an
 * empty token or a "-" price when the details are missing.
 */
package app.util2

import com.android.billingclient.api.ProductDetails

fun ProductDetails.defaultOfferText(): String =
  subscriptionOfferDetails?.filter { it.offerTags.isEmpty() }?.first()?.offerToken ?: ""

// Prefers an offer tagged "free-trial" and falls back to the untagged offer.
fun ProductDetails.offerTextForFreeTrial(freeTrialAvailable: Boolean, freeTrialId: String?): String =
  if (freeTrialAvailable && freeTrialId != null)
    /**
     * When a trial is requested, the first offer tagged "free-trial" wins; if no offer has that
     * tag, the default token is used.
     */
    subscriptionOfferDetails
      ?.filter { "free-trial" in it.offerTags }
      ?.takeIf { it.isNotEmpty() }
      ?.let { it.first().offerToken!! }
      ?: this.defaultOfferText()
  else this.defaultOfferText()

fun ProductDetails.subscriptionLabel(): String =
  oneTimePurchaseOfferDetails?.formattedPrice ?: "-"

/**
 * Reads the first pricing phase of the first subscription offer, giving "-" if either list is null
 * or empty.
 */
fun ProductDetails.formattedPrice(): String =
  subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: "-"
