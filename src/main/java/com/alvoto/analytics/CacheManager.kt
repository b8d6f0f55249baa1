/*
 * Caches one JSON string and a save time stamp in a SharedPreferences file, one file per
 * preferenceReference. saveObjectToPreference writes both keys. isObjectExists and
 * isObjectExistsWithTime test whether the string is present and, for the second, still fresh;
 * getJSONObject reads it back, and getProjectSettingObject turns it into a ProjectSettingsDTO. The
 * methods share the mutable fields jsonString, sharedPreferences and savedTime, and each call
 * overwrites them.
 */
package com.alvoto.analytics

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.alvoto.analytics.constants.DebugLog
import com.alvoto.analytics.models.MessagesUtil
import com.alvoto.analytics.models.projectsettingsdto.ProjectSettingsDTO
import kotlin.math.abs

class CacheManager(classContext: Context?) {

    private var context: Context? = classContext
    private var sharedPreferences: SharedPreferences? = null
    private val JSON_OBJECT = "JSON_OBJECT"
    private val TIME_STAMP = "TIME_STAMP"
    private val DEFAULT_REPORT_DURATION = 60 * 1000
    private var objectDuration = 0
    private var jsonString:String? = ""
    private var savedTime: Long = 0L

    /**
     * Returns "" when nothing is stored under JSON_OBJECT, and the stored string otherwise.
     */
    fun getJSONObject(preferenceReference: String): String {
        val sharedPreferences = context?.getSharedPreferences(preferenceReference, Context.MODE_PRIVATE)
        jsonString = sharedPreferences?.getString(JSON_OBJECT, "")
        if (jsonString!!.isEmpty()) {
            return "";
        }
        return jsonString!!
    }


    /**
     * The lenient parser tolerates loosely formed JSON, and any parse exception is swallowed, so
     * malformed input yields null rather than an error.
     */
    fun getProjectSettingObject(response:String): ProjectSettingsDTO?{
        val gson: Gson = GsonBuilder().setLenient().create()
        var settingsDto: ProjectSettingsDTO? = null
        try{
            settingsDto = gson.fromJson(response, ProjectSettingsDTO::class.java)
        }catch (e:Exception){
        }
        return settingsDto
    }

    /**
     * Counts only a non-empty string as present; the time stamp is ignored here.
     */
    fun isObjectExists(preferenceReference: String): Boolean {
        sharedPreferences = context?.getSharedPreferences(preferenceReference, Context.MODE_PRIVATE)
        jsonString = sharedPreferences?.getString(JSON_OBJECT, "")
        return jsonString!!.isNotEmpty()
    }

    /**
     * Fresh means the string is non-empty and the whole-second distance between now and TIME_STAMP
     * is below the duration. For example, with an expiry of 300, a save at 1,000,000 ms and now at
     * 1,250,000 ms gives 1250 - 1000 = 250 < 300, so the result is true. abs also counts a future
     * time stamp as fresh. A file with no TIME_STAMP is never fresh.
     */
    fun isObjectExistsWithTime(preferenceReference: String, expiryDuration:Int?): Boolean {
        val duration: Int
        // A null expiry falls back to DEFAULT_REPORT_DURATION (60000) and is logged only under
        // verbose logging.
        if(expiryDuration == null){
            val loggingType = Utils.getLoggingType()
            if(loggingType != null && loggingType == DebugLog.VERBOSE.logType){
                Utils.displayVerboseLogMessage(MessagesUtil.ERROR_EXPIRY_DURATION_NULL)
            }
            duration = DEFAULT_REPORT_DURATION
        }else{
            duration = expiryDuration
        }
        sharedPreferences = context?.getSharedPreferences(preferenceReference, Context.MODE_PRIVATE)
        jsonString = sharedPreferences?.getString(JSON_OBJECT, "")
        return if (sharedPreferences != null && sharedPreferences!!.contains(TIME_STAMP)) {
            savedTime = sharedPreferences!!.getLong(TIME_STAMP, -1)
            val currentTime = System.currentTimeMillis()
            // Elapsed seconds since the saved time stamp must stay below the expiry duration
            (abs(currentTime / 1000 - savedTime / 1000) < duration) && jsonString!!.isNotEmpty()
        } else {
            false
        }
    }

    /**
     * dateTime must be epoch milliseconds, because isObjectExistsWithTime divides it by 1000 like
     * currentTimeMillis. commit writes synchronously. Passing a null jsonObject to putString
     * removes the key, so later existence checks return false.
     */
    fun saveObjectToPreference(preferenceReference: String, jsonObject: String?, dateTime: Long) {

        val sharedPreferences = context?.getSharedPreferences(preferenceReference, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor? = sharedPreferences?.edit()
        editor?.putLong(TIME_STAMP, dateTime);
        editor?.putString(JSON_OBJECT, jsonObject)
        editor?.commit()
    }
}
