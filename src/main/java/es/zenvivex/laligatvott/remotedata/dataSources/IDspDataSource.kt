/*
 * Suspend contract for fan account calls: profile and avatar, policy acceptance, countries,
 * per-user settings, timeline, account deletion, guest conversion, consents, app-device
 * registration and notification actions. Most calls take an authorization string first.
 * convertGuestToUser puts it last, and getUserTimeline takes none, using a code and action id
 * instead. Several operations come in user and guest forms, with the guest form adding a guest id.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.ConsentStatusDto
import es.zenvivex.laligatvott.remotedata.dto.ConvertFanDto
import es.zenvivex.laligatvott.remotedata.dto.CountryDto
import es.zenvivex.laligatvott.remotedata.dto.DSPSettingDto
import es.zenvivex.laligatvott.remotedata.dto.TimelineDto
import es.zenvivex.laligatvott.remotedata.dto.UserActionDto
import es.zenvivex.laligatvott.remotedata.dto.UserDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import okhttp3.MultipartBody

interface IDspDataSource {

    suspend fun getDspUser(authorization: String): UserDto

    suspend fun updateUser(authorization: String, user: UserDto)

    /**
     * The avatar travels as a multipart part, so the caller builds the form part.
     */
    suspend fun changeAvatar(authorization: String, body: MultipartBody.Part)

    suspend fun getLastPolicyAcceptedByUser(
        authorization: String,
        clientId: String,
        policyName: String,
        countrycode: String
    ): PoliciesStatusDto

    suspend fun userAcceptCurrentPolicy(
        authorization: String,
        clientId: String,
        policyName: String,
        body: PoliciesSummaryDto
    )

    suspend fun getCountriesFromDSP(
        authorization: String,
        language: String
    ): List<CountryDto>

    /**
     * Settings are addressed by client id and setting name, and reads return a list for that name.
     */
    suspend fun getDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String
    ): List<DSPSettingDto>

    /**
     * Set and update carry the setting values as one string, so any list must be encoded by the
     * caller.
     */
    suspend fun setDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String,
        values: String
    )

    suspend fun updateDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String,
        values: String
    )

    suspend fun getUserTimeline(
        code: String,
        idAction: String
    ): TimelineDto

    suspend fun deleteAccount(authorization: String)

    suspend fun convertGuestToUser(
        clientId: String,
        guestId: String,
        authorization: String
    )

    suspend fun setConsentStatusByUser(
        authorization: String,
        consentStatus: List<ConsentStatusDto>
    )

    suspend fun getConsentStatusByUser(
        authorization: String
    ): List<ConsentStatusDto>

    suspend fun getConsentStatusByGuest(
        authorization: String,
        idGuest: String
    ): List<ConsentStatusDto>

    /**
     * type is an Int and push opt-in a Boolean, and both are sent as given. guestToApp is the same
     * call plus a guest id.
     */
    suspend fun userToApp(
        authorization: String,
        appId: String,
        deviceId: String,
        enablePushNotifications: Boolean,
        type: Int,
        platformVersion: String
    )

    suspend fun guestToApp(
        authorization: String,
        guestId: String,
        appId: String,
        deviceId: String,
        enablePushNotifications: Boolean,
        type: Int,
        platformVersion: String
    )

    suspend fun setNotificationUserAction(
        authorization: String,
        userAction: UserActionDto
    )

    /**
     * Reports, as a ConvertFanDto, whether the given guest has become a registered fan.
     */
    suspend fun checkGuestConverted(
        authorization: String,
        guestId: String
    ): ConvertFanDto
}
