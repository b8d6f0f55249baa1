package app.util3

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability

class PlayServicesChecker(private val context: Context) {

    /**
     * Every non-zero status from isGooglePlayServicesAvailable is reported as unavailable.
     */
    fun isPlayServicesAvailable(): Boolean {
        val googleApi = GoogleApiAvailability.getInstance()
        
        // 0 means the services are available
        when (googleApi.isGooglePlayServicesAvailable(context)) {
            0 -> return true
        }
        
        return false
    }
}
