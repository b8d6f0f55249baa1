package app.util3

import android.content.Context

class PlayServicesChecker(private val context: Context) {

    /**
     * Every non-zero status from googleApi.g is reported as unavailable.
     */
    fun isPlayServicesAvailable(): Boolean {
        val googleApi = com.google.android.gms.common.GoogleApiAvailability.getInstance()
        
        // 0 means the services are available
        when (googleApi.isGooglePlayServicesAvailable(context)) {
            0 -> return true
        }
        
        return false
    }
}
