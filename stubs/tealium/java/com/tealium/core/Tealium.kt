// Stand-in for the Tealium SDK instance (com.tealium.core, served only from Tealium's own repository):
// create registers an instance by name, c(name) returns it, m() its configuration, r(event) keeps the
// dispatched event; nothing is sent anywhere.
package com.tealium.core

import dispatch.DispatchEvent

class TealiumConfig(val account: String, val profile: String, val environment: String, val dataSourceId: String?)

class Tealium private constructor(val name: String, private val config: TealiumConfig) {
    /** Events handed to r, oldest first. */
    val dispatched = mutableListOf<DispatchEvent>()

    fun m(): TealiumConfig = config

    fun r(event: DispatchEvent) {
        dispatched.add(event)
    }

    companion object {
        private val instances = mutableMapOf<String, Tealium>()

        @JvmStatic
        fun create(name: String, config: TealiumConfig): Tealium =
            Tealium(name, config).also { instances[name] = it }

        /** The instance created under this name, or null. */
        @JvmStatic
        fun c(name: String): Tealium? = instances[name]
    }
}
