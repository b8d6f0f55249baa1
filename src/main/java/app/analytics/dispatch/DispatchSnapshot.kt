/*
 * Freezes a dispatch: its data is copied at construction, and a missing timestamp becomes the
 * current time. Each read returns a fresh read-only copy, and addData changes only the snapshot's
 * own copy, never the source dispatch.
 */
package app.analytics.dispatch

class DispatchSnapshot(dispatch: Dispatch) : Dispatch {

    override val id: String = dispatch.id
    override var timestamp: Long? = dispatch.timestamp ?: System.currentTimeMillis()

    override val data: Map<String, Any>
        get() {
            return _data.toMap()
        }

    // Save copy of data at instantiation
    private val _data: MutableMap<String, Any> = copyDeep(dispatch.data)

    override fun addData(data: Map<String, Any>) {
        _data.putAll(data)
    }

    companion object SnapshotFactory {
        /**
         * Copies one level deep: top-level collections, maps and arrays are replaced by copies,
         * with any collection stored as a mutable list, but their elements stay shared with the
         * source.
         */
        fun copyDeep(map: Map<String, Any>): MutableMap<String, Any> {
            val output = map.toMutableMap()
            output.forEach { entry ->
                when (entry.value) {
                    // Collection deep copy
                    is Collection<*> -> {
                        output[entry.key] = (entry.value as Collection<*>).toMutableList()
                    }

                    // Map deep copy
                    is Map<*, *> -> {
                        output[entry.key] = (entry.value as Map<*, *>).toMutableMap()
                    }

                    // Array deep copy
                    is Array<*> -> {
                        output[entry.key] = (entry.value as Array<*>).copyOf()
                    }
                }
            }

            return output
        }
    }
}
