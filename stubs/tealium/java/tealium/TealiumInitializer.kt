// Stand-in for the Tealium SDK set-up (com.tealium, served only from Tealium's own repository): keeps the
// account, profile, environment, data source and instance the app starts it with, and creates the
// named com.tealium.core.Tealium instance the trackers dispatch to; sends nothing.
package tealium

import android.app.Application
import com.tealium.core.Tealium
import com.tealium.core.TealiumConfig

class TealiumInitializer(
    val account: String,
    val profile: String,
    val environment: String,
    val dataSourceId: String,
    val instance: String
) {
    fun initialize(application: Application) {
        started[instance] = this
        Tealium.create(instance, TealiumConfig(account, profile, environment, dataSourceId))
    }

    companion object {
        /** The started instances by name. */
        val started = mutableMapOf<String, TealiumInitializer>()
    }
}
