package app.util2

import w.h_2

/**
 * The untagged offer is the entry whose a() is empty.
 */
fun h_2.defaultOfferText(): String =
  e()?.filter { it.a().isEmpty() }?.first()?.b() ?: ""

// Prefers an offer tagged "free-trial" and falls back to the untagged offer.
fun h_2.offerTextForFreeTrial(freeTrialAvailable: Boolean, freeTrialId: String?): String =
  if (freeTrialAvailable && freeTrialId != null)
    /**
     * With no "free-trial" match, falls back to the untagged offer's text.
     */
    e()
      ?.filter { "free-trial" in it.a() }
      ?.takeIf { it.isNotEmpty() }
      ?.let { it.first().b()!! }
      ?: this.defaultOfferText()
  else this.defaultOfferText()

fun h_2.subscriptionLabel(): String =
  b()?.a() ?: "-"

fun h_2.formattedPrice(): String =
  e()?.firstOrNull()?.c()?.a()?.firstOrNull()?.b() ?: "-"
