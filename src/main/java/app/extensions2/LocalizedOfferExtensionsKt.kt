package app.extensions2

import es.zenvivex.laligatvott.localData.entities.LocalizedOffer
import es.zenvivex.laligatvott.localData.entities.Offer
import java.util.Locale

fun LocalizedOffer.getLocalizedOffer(): Offer? {
    // Any Spanish locale gets the es offer. The result is null when the chosen offer is absent,
    // with no fallback to the other.
    val iso3Language = Locale.getDefault().isO3Language!!

    // Spanish devices get the Spanish offer, all others the English one.
    return if (iso3Language.lowercase(Locale.ROOT).startsWith("spa")) {
        es
    } else {
        en
    }
}
