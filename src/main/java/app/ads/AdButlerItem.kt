package app.ads

/**
 * One AdButler banner as the feeds show it: its image and where a tap leads.
 */
data class AdButlerItem(val imageUrl: String, val redirectUrl: String)
