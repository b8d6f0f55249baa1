package app.device

import app.core.LaLigaApplication
import java.util.Properties

/**
 * The app's remote-config client: the values the rating flow reads. fetch() loads them from the
 * build settings (assets/settings.properties, keys "remote.*"); until then the defaults stand.
 */
class DeviceInfo2 {

    class RemoteConfig(private val values: Properties) {
        fun minVideosForRating(): Int = values.getProperty("remote.minVideosForRating", "3").toInt()
        fun storeReview(): Boolean = values.getProperty("remote.storeReview", "true").toBoolean()
    }

    private var config = RemoteConfig(Properties())

    fun fetch() {
        val values = Properties()
        runCatching { LaLigaApplication.get().assets.open("settings.properties").use { values.load(it) } }
        config = RemoteConfig(values)
    }

    fun config(): RemoteConfig = config
}
