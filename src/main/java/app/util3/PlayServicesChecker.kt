package app.util3

import android.content.Context

class PlayServicesChecker(private val context: Context) {

    /**
     * Every non-zero status from googleApi.g is reported as unavailable.
     */
    fun isPlayServicesAvailable(): Boolean {
        val googleApi = a6.e.n()
        
        // 0 means the services are available
        when (googleApi.g(context)) {
            0 -> return true
        }
        
        return false
    }
}
