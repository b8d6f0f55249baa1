/*
 * Starts AppsFlyer tracking for the application when a non-empty key is given, registering a
 * conversion listener whose callbacks all do nothing.
 */
package app.tracking

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

class AppsFlyerInitializer(private val application: Application, val key: String) {
    fun initAppsFlyer() {
        val conversionListener = ConversionListener()

        // An empty key skips init, start and TCF data collection, so nothing is set up here.
        if (key.isNotEmpty()) {
            // Each call goes through the shared getInstance singleton, in the order init, start,
            // then enabling TCF collection.
            AppsFlyerLib.getInstance().init(key, conversionListener, application)
            AppsFlyerLib.getInstance().start(application)
            AppsFlyerLib.getInstance().enableTCFDataCollection(true)
        }
    }

    // Conversion and attribution callbacks are ignored.
    class ConversionListener : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(map: Map<String, Any>) {
        }

        override fun onConversionDataFail(s: String) {
        }

        override fun onAppOpenAttribution(map: Map<String, String>) {
        }

        override fun onAttributionFailure(s: String) {
        }
    }
}
