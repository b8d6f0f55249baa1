package app.ads

/**
 * One AdButler banner as the feeds show it: its image and where a tap leads. position is the list
 * row a feed adapter placed it at (set in getItemViewType, read when binding); null until placed.
 */
data class AdButlerItem(val imageUrl: String, val redirectUrl: String) {
    var position: Int? = null
}
