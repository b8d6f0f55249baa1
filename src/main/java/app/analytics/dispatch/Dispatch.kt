/*
 * Contract for a tracked event: an id, an optional timestamp, an extendable data map, and key
 * lookup through that map.
 */
package app.analytics.dispatch

interface Dispatch {
    val id: String
    val timestamp: Long?
    val data: Map<String, Any>
    fun addData(data: Map<String, Any>)
    fun get(key: String): Any? {
        return data[key]
    }
}
