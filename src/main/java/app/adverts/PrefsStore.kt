/*
 * Keeps app state in two SharedPreferences stores: one built by EncryptedPreferences, which holds
 * most values, and the default shared preferences, which hold the play counter, time stamps and
 * copies of some values. Each setter writes a fixed key and each getter reads it back with a
 * default, so nothing is cached in the object itself. The session object and the configuration are
 * stored as Gson JSON strings and rebuilt on every read. init must run before any other call,
 * because both stores are lateinit.
 */
package app.adverts

import android.app.Application
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import com.google.gson.Gson

import security.EncryptedPreferences
import es.zenvivex.laligatvott.localData.entities.Configuration
import es.zenvivex.laligatvott.localData.entities.SSM

import java.util.Date
import java.util.HashSet

object PrefsStore {
    /**
     * Primary store. Every getter except the play counter, acceptance time and cache times reads
     * from here. Touching it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Secondary default store. Some setters write the same key here as well as in the primary
     * store, but the getters shown read those keys only from the primary store.
     */
    private lateinit var sharedPreferencesDecoded: SharedPreferences

    /** The same store, for callers that reach it as PrefsStore.instance. */
    val instance: PrefsStore get() = this

    /**
     * Returns the object so the call can be chained. Calling it again replaces both stores with
     * ones for the given application.
     */
    fun init(context: Application): PrefsStore {
        sharedPreferences = EncryptedPreferences(context)
        sharedPreferencesDecoded = PreferenceManager.getDefaultSharedPreferences(context)
        return this
    }

    private const val FIRST_TIME_OPENED = "first_time_opened"
    private const val KEY_SSM = "ssm"
    private const val KEY_REFRESH_TOKEN_TYPE = "p"
    private const val PRODUCTS_VIDEOS_PLAYED = "videos_played"
    private const val COUNTRY_CODE = "country_code"
    private const val ONBOARDING_FINISHED = "onboarding_finished"
    private const val KEY_PRODUCTS_PURCHASED = "subscriptions_purchased"
    private const val KEY_PRODUCTS_PPV_PURCHASED = "products_ppv_purchased"
    private const val PPV_PRODUCTS = "ppv_products"
    private const val PROFILE_CONSENT = "profile_consent"
    private const val PREF_USER_TELEMETRY_HASH = "hash_user_telemetry"
    private const val PREF_NOTIFICATION_ALL = "Notification_All"
    private const val ACCEPTED_TIME = "accepted_time"
    private const val REFRESH_HOME = "refresh_home"
    private const val UPDATE_TEAMS = "update_teams"

    private const val KEY_APP_CONFIGURATION_PARCEL = "app_configuration_parcel"
    private const val KEY_COUNTRY_CODE_C_TOKEN = "country_code_c_token"

    fun setFirstTimeOpened(isFirstTime: Boolean) =
        with(sharedPreferences.edit()) { putBoolean(FIRST_TIME_OPENED, isFirstTime).apply() }

    /**
     * Defaults to true, so a fresh install reads as a first opening until false is saved.
     */
    fun getFirstTimeOpened(): Boolean = sharedPreferences.getBoolean(FIRST_TIME_OPENED, true)

    fun setUpdateTeams(isNeeded: Boolean) =
        with(sharedPreferences.edit()) { putBoolean(UPDATE_TEAMS, isNeeded).apply() }

    fun getUpdateTeams(): Boolean = sharedPreferences.getBoolean(UPDATE_TEAMS, false)

    fun setRefreshHome(value: Boolean) {
        // commit writes synchronously, unlike the apply calls elsewhere, so the flag is on disk
        // when this returns.
        with(sharedPreferences.edit()) { putBoolean(REFRESH_HOME, value).commit() }
    }

    fun getRefreshHome(): Boolean = sharedPreferences.getBoolean(REFRESH_HOME, false)

    fun saveRefreshTokenType(refreshTokenType: String) {
        with(sharedPreferences.edit()) { putString(KEY_REFRESH_TOKEN_TYPE, refreshTokenType).apply() }
        with(sharedPreferencesDecoded.edit()) { putString(KEY_REFRESH_TOKEN_TYPE, refreshTokenType).apply() }
    }

    fun saveCountryCode(countryCode: String) =
        with(sharedPreferences.edit()) { putString(COUNTRY_CODE, countryCode).apply() }

    fun getRefreshTokenType(): String? = sharedPreferences.getString(KEY_REFRESH_TOKEN_TYPE, null)

    /**
     * Returns "" rather than null when no code was saved.
     */
    fun getCountryCode(): String? = sharedPreferences.getString(COUNTRY_CODE, "")

    fun saveSessionToken(sessionToken: String) {
        // getSsm never returns null, so with nothing stored the token is merged into SSM("", "")
        // and the other field stays empty.
        val ssm = getSsm()
        saveSsm(ssm.copy(sessionToken = sessionToken))
    }

    fun saveDrmToken(drmToken: String) {
        val savedSsm = getSsm()
        saveSsm(savedSsm?.copy(drmToken = drmToken) ?: SSM(drmToken, ""))
    }

    /**
     * Overwrites the whole stored object. Callers that change one field read it with getSsm and
     * copy it, as the two methods above do.
     */
    fun saveSsm(ssm: SSM) {
        val json = Gson().toJson(ssm)
        sharedPreferences.edit().putString(KEY_SSM, json).apply()
    }

    /**
     * Nothing stored, or any exception while reading or parsing, yields SSM("", "") instead of propagating.
     */
    fun getSsm(): SSM {
        return try {
            val json = sharedPreferences.getString(KEY_SSM, "")
            Gson().fromJson(json, SSM::class.java) ?: SSM("", "")
        } catch (ex: Exception) {
            SSM("", "")
        }
    }

    fun clearSsm() {
        sharedPreferences.edit().remove(KEY_SSM).apply()
    }

    fun incrementVideosPlayed() {
        // A missing counter reads as 0, so the first call stores 1.
        val currentVideosPlayed = sharedPreferencesDecoded.getInt(PRODUCTS_VIDEOS_PLAYED, 0)
        sharedPreferencesDecoded.edit().putInt(PRODUCTS_VIDEOS_PLAYED, currentVideosPlayed + 1).apply()
    }

    fun getVideosPlayed(): Int = sharedPreferencesDecoded.getInt(PRODUCTS_VIDEOS_PLAYED, 0)

    fun setProfileConsent(value: Boolean) =
        with(sharedPreferences.edit()) { putBoolean(PROFILE_CONSENT, value).apply() }

    fun getProfileConsent(): Boolean = sharedPreferences.getBoolean(PROFILE_CONSENT, false)

    fun clearProfileConsentSetting() =
        with(sharedPreferences.edit()) { remove(PROFILE_CONSENT).apply() }

    fun setOnboardingFinished(finished: Boolean) {
        with(sharedPreferences.edit()) { putBoolean(ONBOARDING_FINISHED, finished).apply() }
        with(sharedPreferencesDecoded.edit()) { putBoolean(ONBOARDING_FINISHED, finished).apply() }
    }

    fun getOnboardingFinished() = sharedPreferences.getBoolean(ONBOARDING_FINISHED, false)

    /**
     * Converting to a set drops duplicates and order. Saving ["a", "a", "b"] stores two entries,
     * and the getter returns them in the set's iteration order.
     */
    fun savePpvPurchased(purchased: List<String>) =
            sharedPreferences.edit().putStringSet(KEY_PRODUCTS_PPV_PURCHASED, purchased.toSet()).apply()

    fun getProductsPpvPurchased(): List<String> =
            sharedPreferences.getStringSet(KEY_PRODUCTS_PPV_PURCHASED, HashSet())?.toList() ?: emptyList()

    fun saveSubscriptionsPurchased(purchased: List<String>) =
            sharedPreferences.edit().putStringSet(KEY_PRODUCTS_PURCHASED, purchased.toSet()).apply()

    fun savePpvProducts(list: List<String>) =
            sharedPreferences.edit().putStringSet(PPV_PRODUCTS, list.toSet()).apply()

    fun getPpvProducts(): List<String> = sharedPreferences.getStringSet(PPV_PRODUCTS, HashSet())?.toList()
            ?: emptyList()

    /**
     * Writes the hash to the primary store and, inside the same block, to the secondary store as
     * well.
     */
    fun saveUserTelemetryHash(hash: String) = with(sharedPreferences.edit()) {
        putString(PREF_USER_TELEMETRY_HASH, hash).apply()
        with(sharedPreferencesDecoded.edit()) { putString(PREF_USER_TELEMETRY_HASH, hash).apply() }
    }

    fun getUserTelemetryHash() = sharedPreferences.getString(PREF_USER_TELEMETRY_HASH, "") ?: ""

    fun setNotificationAll(status: Boolean) {
        with(sharedPreferences.edit()) { putBoolean(PREF_NOTIFICATION_ALL, status).apply() }
        with(sharedPreferencesDecoded.edit()) { putBoolean(PREF_NOTIFICATION_ALL, status).apply() }
    }

    fun getNotificationAll(): Boolean = sharedPreferences.getBoolean(PREF_NOTIFICATION_ALL, true)

    fun saveConfiguration(configuration: Configuration) {
        val json = Gson().toJson(configuration)
        sharedPreferences.edit().putString(KEY_APP_CONFIGURATION_PARCEL, json).apply()
    }

    /**
     * Returns null when the stored JSON cannot be parsed. It also returns null when nothing is
     * stored, since Gson yields null for empty input.
     */
    fun getConfiguration(): Configuration? {
        return try {
            val json = sharedPreferences.getString(KEY_APP_CONFIGURATION_PARCEL, "")
            Gson().fromJson(json, Configuration::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    fun saveAcceptedTime() {
        // Stored as epoch milliseconds in the secondary store, where isAcceptanceExpired reads it.
        val now = Date()
        sharedPreferencesDecoded.edit {
            putLong(ACCEPTED_TIME, now.time)
        }
    }

    /** True when nothing was accepted yet or the acceptance is older than 30 minutes. */
    fun isAcceptanceExpired(): Boolean {
        val acceptedTime = sharedPreferencesDecoded.getLong(ACCEPTED_TIME, 0)
        // Zero is the default for a missing key, so it means nothing was ever accepted.
        if (acceptedTime == 0L) {
            return true

        } else {
            val now = Date()
            // The window is 30 × 60 × 1000 = 1,800,000 ms. For an acceptance at t, this stays
            // false up to and including t + 1,800,000 and turns true one millisecond later.
            return acceptedTime + (30 * 60 * 1000) < now.time

        }
    }

    /**
     * Prefix of the per-container save-time keys in the secondary store.
     */
    private const val CACHE_OF = "cache_of_"
    private const val LOW_LATENCY = "low_latency"
    private const val LAST_USER_SERVICE_CHECK = "last_user_service_check"

    fun clearLastUserServiceCheck() {
        with(sharedPreferences.edit()) { remove(LAST_USER_SERVICE_CHECK).apply() }
    }

    fun clearLowLatency() {
        with(sharedPreferences.edit()) { remove(LOW_LATENCY).apply() }
    }

    /**
     * Takes the value first and the key second. Any key is allowed, so a key equal to one of the
     * constants above replaces that value.
     */
    fun saveJsonString(json: String,key: String){
        sharedPreferences.edit().putString(key, json).apply()
    }

    /**
     * A missing key reads as "".
     */
    fun getString(key: String): String{
        return sharedPreferences.getString(key, "") ?: ""
    }

    /**
     * Each container gets its own key, CACHE_OF followed by the id, which holds the save time in
     * epoch milliseconds.
     */
    fun saveContainerCacheTime(containerId: String) {
        val now = Date().time
        sharedPreferencesDecoded.edit {
            putLong(CACHE_OF + containerId, now)
        }
    }

    /** [cacheTime] is given in minutes. */
    fun isContainerCacheValid(containerId: String, cacheTime: Int): Boolean {
        val savedTime = sharedPreferencesDecoded.getLong(CACHE_OF + containerId, 0)
        // Zero means no save time was recorded, which counts as invalid.
        if (savedTime == 0L) {
            return false
        } else {
            val now = Date()
            // A cacheTime of 5 gives 5 × 60 × 1000 = 300,000 ms. A time saved at t is then valid
            // only while now is below t + 300,000. The 1000L makes the last product Long.
            return savedTime + cacheTime * 60 * 1000L > now.time
        }
    }

    fun clearCachedContainers() {
        with(sharedPreferencesDecoded.edit()) {
            // Keys come from a snapshot of all entries, and removals go to the editor, so the loop
            // does not change the map it walks. Only keys with the CACHE_OF prefix are removed.
            sharedPreferencesDecoded.all.keys.forEach { key ->
                if (key.startsWith(CACHE_OF)) {
                    remove(key)
                }
            }
            // commit applies every queued removal at once and synchronously.
            commit()
        }
    }

    /**
     * Uses its own key, separate from COUNTRY_CODE, so saveCountryCode and getCountryCode never
     * see this value.
     */
    fun saveCountryCodeToken(countryCode: String) =
        sharedPreferences.edit().putString(KEY_COUNTRY_CODE_C_TOKEN, countryCode).apply()
}
