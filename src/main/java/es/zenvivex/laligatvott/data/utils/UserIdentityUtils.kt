/*
 * Detects changes in the advertising ID, its limit-ad-tracking flag and the app set ID, and builds
 * a guest identity payload for them. checkChangesInValues reads the current values and compares
 * each with the last values saved in private preferences. It calls buildIdentityDto only when at
 * least one differs, and otherwise returns null. buildIdentityDto also saves the new values, so
 * each change is reported once and later calls compare against it.
 */
package es.zenvivex.laligatvott.data.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentSummaryDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestExternalIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.UserIdentityType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await
import app.util3.LocaleUtils

class UserIdentityUtils(
        private val context: Context,
        private val adIdConsentId: String,
        private val languageISOCode: String
) {

    /**
     * The flag is stored as the string "true" or "false", not as a boolean preference.
     */
    private val limitAdTrackingKey = "isLimitAdTrackingEnabled"
    private val advertisingIdKey = "advertisingId"
    private val scopeIdKey = "scopeId"

    private val preferencesName = "advertising"
    private val preferences: SharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    suspend fun checkChangesInValues(): GuestFullIdentityDto? {
        val advertisingInfo = getAdvertisingIdInfo()
        // When the advertising info cannot be read, tracking counts as limited, which also keeps
        // isAdIdChanged false.
        val isLimitAdTrackingEnabled = advertisingInfo?.isLimitAdTrackingEnabled ?: true
        val scopeId = getLocalScopeId()
        val advertisingId = advertisingInfo?.id
        var guestFullIdentityDto: GuestFullIdentityDto? = null
        val isLimitTrackingChanged = isLimitAdTrackingChanged(isLimitAdTrackingEnabled)
        val isAdIdChanged = isAdIdChanged(isLimitAdTrackingEnabled, advertisingId)
        // First run with tracking allowed, ad ID "a" and scope ID "s": the stored flag reads
        // false, so the flag is unchanged. No ID is stored, so the ad ID counts as changed, and so
        // does the scope ID. The result carries consent true plus MAID "a" and AVID "s", and a
        // repeat call returns null.
        val isScopeIdChanged = scopeId.isNotEmpty() && isScopeIdChanged(scopeId)

        if (isLimitTrackingChanged || isAdIdChanged || isScopeIdChanged) {
            guestFullIdentityDto = buildIdentityDto(isLimitTrackingChanged, isLimitAdTrackingEnabled, isAdIdChanged, advertisingId, isScopeIdChanged, scopeId)
        }
        return guestFullIdentityDto
    }

    /**
     * Any Throwable from the blocking Play services call yields null.
     */
    @VisibleForTesting
    fun getAdvertisingIdInfo(): AdvertisingIdClient.Info? {
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * With nothing stored the flag reads false, so on first run only a limited flag counts as a
     * change.
     */
    @VisibleForTesting
    fun isLimitAdTrackingChanged(isLimitAdTrackingEnabled: Boolean): Boolean {
        return isLimitAdTrackingEnabled != isStoredLimitAdTracking()
    }

    /**
     * An ID change counts only while tracking is allowed and an ID is known; a null stored ID
     * differs from any real ID.
     */
    @VisibleForTesting
    fun isAdIdChanged(isLimitAdTrackingEnabled: Boolean, advertisingId: String?): Boolean {
        return !isLimitAdTrackingEnabled && advertisingId != null && advertisingId != getStoredAdvertisingId()
    }

    @VisibleForTesting
    fun isScopeIdChanged(scopeId: String): Boolean {
        return scopeId != getStoredScopeId()
    }

    /**
     * The consent entry is omitted when adIdConsentId is empty; otherwise its value is the inverse
     * of the limit-tracking flag.
     */
    @VisibleForTesting
    fun buildIdentityDto(isLimitTrackingChanged: Boolean, isLimitAdTrackingEnabled: Boolean, isAdIdChanged: Boolean, advertisingId: String?, isScopeIdChanged: Boolean, scopeId: String): GuestFullIdentityDto {
        val consentList: List<ConsentSummaryDto> = if (adIdConsentId == "") {
            emptyList()
        } else {
            listOf(ConsentSummaryDto(
                    idConsent = adIdConsentId,
                    Consent = !isLimitAdTrackingEnabled,
            ))
        }
        val guestFullIdentityDto = GuestFullIdentityDto(
                consentsSummary = consentList,
                guestIdentityDto = GuestIdentityDto(
                        guestExternalIdentitiesList = arrayListOf(),
                        language = languageISOCode,
                        country = LocaleUtils.getCountryCode()
                )
        )
        // The flag and the ID are saved only when an ID was read, so without one the same flag
        // change is reported on every call. With tracking limited the ID is saved but no MAID
        // entry is added.
        if (isLimitTrackingChanged || isAdIdChanged) {
            if (advertisingId != null) {
                saveAdvertisingId(advertisingId)
                saveLimitAdTracking(isLimitAdTrackingEnabled)
                if (!isLimitAdTrackingEnabled)
                    addMaidIdentity(guestFullIdentityDto, advertisingId)
            }
        }
        if (isScopeIdChanged) {
            saveScopeId(scopeId)
            addAvidIdentity(guestFullIdentityDto, scopeId)
        }
        return guestFullIdentityDto
    }

    @VisibleForTesting
    fun isStoredLimitAdTracking(): Boolean {
        return preferences.getString(limitAdTrackingKey, null).toBoolean()
    }

    @VisibleForTesting
    fun getStoredAdvertisingId(): String? {
        return preferences.getString(advertisingIdKey, null)
    }

    /**
     * Rethrowing cancellation lets the calling coroutine stop instead of turning the cancel into
     * an empty ID.
     */
    @VisibleForTesting
    suspend fun getLocalScopeId(): String {
        return try {
            // Any failure yields an empty ID, which is never treated as changed, saved or sent.
            AppSet.getClient(context).appSetIdInfo.await().id
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            ""
        }
    }

    @VisibleForTesting
    fun getStoredScopeId(): String? {
        return preferences.getString(scopeIdKey, null)
    }

    @VisibleForTesting
    fun saveLimitAdTracking(isLimitAdTrackingEnabled: Boolean) {
        preferences.edit().putString(limitAdTrackingKey, isLimitAdTrackingEnabled.toString()).apply()
    }

    @VisibleForTesting
    fun saveAdvertisingId(advertisingId: String?) {
        preferences.edit().putString(advertisingIdKey, advertisingId).apply()
    }

    @VisibleForTesting
    fun saveScopeId(scopeId: String) {
        preferences.edit().putString(scopeIdKey, scopeId).apply()
    }

    /**
     * The list is changed in place, and nothing is added when the identity or its list is null.
     */
    @VisibleForTesting
    fun addMaidIdentity(guestFullIdentityDto: GuestFullIdentityDto, advertisingId: String) {
        guestFullIdentityDto.guestIdentityDto?.guestExternalIdentitiesList
                ?.add(GuestExternalIdentityDto(advertisingId, UserIdentityType.MAID))
    }

    @VisibleForTesting
    fun addAvidIdentity(guestFullIdentityDto: GuestFullIdentityDto, scopeId: String) {
        guestFullIdentityDto.guestIdentityDto?.guestExternalIdentitiesList
                ?.add(GuestExternalIdentityDto(scopeId, UserIdentityType.AVID))
    }
}
