/*
 * Single-method callback through which a caller receives time updates as an Int.
 */
package ads.player

interface TimeListener {
    fun onTimeUpdate(time: Int)
}
