/*
 * Persists one analytics session as JSON in the default shared preferences; init must run before
 * saving or reading, or the lateinit field throws.
 */
package session

import analytics.AnalyticsSession
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.gson.Gson

internal object SessionStore {

    lateinit var sharedPreferences: SharedPreferences

    fun init(context: Context): SessionStore {
        // Only the first call binds preferences; later calls keep that instance and return this
        // for chaining.
        if (!::sharedPreferences.isInitialized) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        }
        return this
    }

    fun saveSession(sessionId: AnalyticsSession) {
        sharedPreferences.edit {
            // Each save overwrites the single sessionId key.
            putString("sessionId", Gson().toJson(sessionId))
        }
    }

    fun getSession(): AnalyticsSession? {
        // Returns null when nothing has been saved yet.
        val sessionJson = sharedPreferences.getString("sessionId", null)
            ?: return null

        return Gson().fromJson(sessionJson, AnalyticsSession::class.java)
    }
}
