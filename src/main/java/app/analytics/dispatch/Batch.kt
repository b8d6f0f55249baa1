/*
 * Merges dispatches into one payload: each dispatch's data is copied into an event map, then the
 * SHARED_KEYS entries move out of the events into one shared map. Instances come only from create,
 * which returns null for an empty list.
 */
package app.analytics.dispatch

import com.tealium.core.Logger

class Batch private constructor(dispatchList: List<Dispatch>) {
    val shared: MutableMap<String, Any?> = mutableMapOf()
    val events: MutableList<MutableMap<String, Any>>
    val payload: MutableMap<String, Any> = mutableMapOf()
        get() {
            field["shared"] = shared
            field["events"] = events
            return field
        }

    init {
        events = ArrayList(dispatchList.size)
        dispatchList.forEach {
            // Copying lets shared keys be removed without changing the dispatch's own data.
            events.add(it.data.toMutableMap())
        }
        moveSharedKeys()
    }

    // The first non-null value of each shared key is kept in [shared]; the key is removed from every event.
    fun moveSharedKeys() {
        SHARED_KEYS.forEach { sharedKey ->
            var found = false
            events.forEach { event ->
                if (!found) {
                    val value = event[sharedKey]
                    if (value != null) {
                        shared[sharedKey] = value
                        event.remove(sharedKey)
                        found = true
                    }

                    // Acts as continue, because an event before the first value has nothing to
                    // remove. With values absent, "x", "y" in three events, shared keeps "x" and
                    // no event keeps the key.
                    return@forEach
                }

                event.remove(sharedKey)
            }
        }
    }

    companion object BatchFactory {
        internal val SHARED_KEYS = listOf(
            "tealium_account",
            "tealium_profile",
            "tealium_environment",
            "tealium_datasource",
            "tealium_visitor_id",
            "device",
            "device_architecture",
            "device_resolution"
        )

        fun create(dispatchList: List<Dispatch>): Batch? {
            return if (dispatchList.isNotEmpty()) {
                Batch(dispatchList)
            } else {
                Logger.a.b("Tealium-1.6.0", "Batch was not created; dispatchList was empty.")
                null
            }
        }
    }
}
