/*
 * Covers the signed-in user: storing, fetching, refreshing and clearing a UserBO, profile and
 * avatar updates, DSP settings, language, error messages, account info, data and account deletion,
 * and user actions. Most writes take the UserBO they act on, but deleteAccount and sendUserAction
 * take an explicit authorization string instead.
 */
package api.repository

import app.model.CToken2
import app.model.ContactInfoLocalizedLists
import app.model.DspSettings
import app.model.SubscriptionErrorAccount
import app.model.UserAction
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.UserBO
import java.io.File

interface UserRepository2 {
    /**
     * getStoredUser, fetchUser, refreshUser, getUserId and getAccountInfo are nullable; getUserToken is not.
     */
    suspend fun getStoredUser(): UserBO?
    suspend fun getUserToken(): String
    suspend fun saveUser(user: UserBO)
    suspend fun clearUser(user: UserBO)
    suspend fun fetchUser(): UserBO?
    suspend fun refreshUser(user: UserBO): UserBO?
    suspend fun updateProfile(user: UserBO)
    suspend fun getUserId(): String?
    suspend fun saveDspSetting(user: UserBO, dspSettings: DSPSettingsTypeBO, valueToSend: String?)
    suspend fun getDspSettings(user: UserBO, type: DSPSettingsTypeBO): List<DspSettings>
    suspend fun updateDspSetting(user: UserBO, dspSettings: DSPSettingsTypeBO, valueToSend: String?)
    suspend fun uploadAvatar(file: File, user: UserBO)
    suspend fun deleteUserData(user: UserBO)
    suspend fun getLocalUser(): ContactInfoLocalizedLists
    suspend fun saveLanguage(user: UserBO, language: String)
    suspend fun getErrorMessages(error: String): List<SubscriptionErrorAccount>
    suspend fun getAccountInfo(): CToken2?
    suspend fun deleteAccount(authorization: String)

    /**
     * Needs the authorization string from the caller rather than a UserBO.
     */
    suspend fun sendUserAction(authorization: String, userActionBO: UserAction)

    /** Keeps only the stored user's guest and clears the rest of the user's data. */
    suspend fun logout(): UserBO
}
