/*
 * Single-method callback that receives ad events mapped to PlayerAdEvent.
 */
package ads.player

fun interface AdEventListener {
    fun onAdEvent(event: PlayerAdEvent)
}
