/*
 * Adapts the DSPApi Retrofit client to the IDspDataSource contract by forwarding each suspend call
 * to one API request and passing its response through getBodyOrThrow, or
 * getBodyOrThrowAccountError for account deletion. Methods that return data hand back that call's
 * result. Methods that return Unit make the same call but discard its result. The class keeps no
 * state beyond the injected api, so callers may use methods in any order; only deleteAccount
 * chains two requests internally.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dto.ConsentStatusDto
import es.zenvivex.laligatvott.remotedata.dto.ConvertFanDto
import es.zenvivex.laligatvott.remotedata.dto.CountryDto
import es.zenvivex.laligatvott.remotedata.dto.DSPSettingDto
import es.zenvivex.laligatvott.remotedata.dto.TimelineDto
import es.zenvivex.laligatvott.remotedata.dto.UserActionDto
import es.zenvivex.laligatvott.remotedata.dto.UserDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import es.zenvivex.laligatvott.remotedata.extensions.toAnonymizedDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPApi
import util.ctoken.getBodyOrThrow
import util.ctoken.getBodyOrThrowAccountError
import okhttp3.MultipartBody

/**
 * Every method forwards its arguments to the DSPApi method of the same name, in the same order and
 * without changing them.
 */
class DspDataSource(
    private val dspApi: DSPApi,
) : IDspDataSource {

    /**
     * The avatar arrives as a single multipart part already built by the caller; it is sent as is.
     */
    override suspend fun changeAvatar(authorization: String, body: MultipartBody.Part) {
        dspApi.changeAvatar(authorization, body).getBodyOrThrow()
    }

    override suspend fun checkGuestConverted(
        authorization: String,
        guestId: String,
    ): ConvertFanDto = dspApi.checkGuestConverted(authorization, guestId).getBodyOrThrow();

    override suspend fun convertGuestToUser(
        clientId: String,
        guestId: String,
        authorization: String,
    ) {
        dspApi.convertGuestToUser(clientId, guestId, authorization).getBodyOrThrow()
    }

    /**
     * Runs two requests in sequence with the same authorization: it first fetches the current
     * user, then sends an anonymized copy made by toAnonymizedDto with the delete call. If the
     * fetch throws, the delete request is never sent.
     */
    override suspend fun deleteAccount(authorization: String) {
        val user = getDspUser(authorization)
        // This is the only response here handled with getBodyOrThrowAccountError rather than
        // getBodyOrThrow, so delete failures follow that separate handling.
        dspApi.deleteUser(
                authorization,
                user.toAnonymizedDto()
            ).getBodyOrThrowAccountError()
    }

    /**
     * The guest variant takes the guest id explicitly, while the user variant below identifies the
     * user from authorization alone.
     */
    override suspend fun getConsentStatusByGuest(
        authorization: String,
        idGuest: String,
    ): List<ConsentStatusDto> =
        dspApi.getConsentStatusByGuest(
                authorization,
                idGuest
            ).getBodyOrThrow();

    override suspend fun getConsentStatusByUser(authorization: String): List<ConsentStatusDto> =
        dspApi.getConsentStatusByUser(authorization).getBodyOrThrow();

    override suspend fun getCountriesFromDSP(
        authorization: String,
        language: String,
    ): List<CountryDto> =
        dspApi.getCountriesFromDSP(authorization, language).getBodyOrThrow();

    /**
     * Read, set and update of a setting all key on clientId plus settingName. For set and update,
     * values is sent as one string.
     */
    override suspend fun getDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String,
    ): List<DSPSettingDto> = dspApi.getDSPSettingByRegisteredUser(authorization, clientId, settingName).getBodyOrThrow();

    override suspend fun getDspUser(authorization: String): UserDto =
        dspApi.getDspUser(authorization).getBodyOrThrow();

    /**
     * countrycode joins clientId and policyName to pick which last accepted policy is returned.
     */
    override suspend fun getLastPolicyAcceptedByUser(
        authorization: String,
        clientId: String,
        policyName: String,
        countrycode: String,
    ): PoliciesStatusDto {
        return dspApi.getLastPolicyAcceptedByUser(
                authorization,
                clientId,
                policyName,
                countrycode
            ).getBodyOrThrow()
    }

    /**
     * This is the only call here that takes no authorization header value; the timeline is looked
     * up by code and idAction alone.
     */
    override suspend fun getUserTimeline(code: String, idAction: String): TimelineDto {
        return dspApi.getUserTimeline(code, idAction).getBodyOrThrow()
    }

    /**
     * Unlike userToApp below, this carries the guestId explicitly. The type code and
     * platformVersion go through unchecked.
     */
    override suspend fun guestToApp(
        authorization: String,
        guestId: String,
        appId: String,
        deviceId: String,
        enablePushNotifications: Boolean,
        type: Int,
        platformVersion: String,
    ) {
        dspApi.guestToApp(
                authorization,
                guestId,
                appId,
                deviceId,
                enablePushNotifications,
                type,
                platformVersion
            ).getBodyOrThrow()
    }

    /**
     * The whole list goes in one request, so an empty list is still sent.
     */
    override suspend fun setConsentStatusByUser(
        authorization: String,
        consentStatus: List<ConsentStatusDto>,
    ) {
        dspApi.setConsentStatusByUser(authorization, consentStatus).getBodyOrThrow()
    }

    override suspend fun setDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String,
        values: String
    ) {
        dspApi.setDSPSettingByRegisteredUser(authorization, clientId, settingName, values).getBodyOrThrow()
    }

    override suspend fun setNotificationUserAction(authorization: String, userAction: UserActionDto) {
        dspApi.setNotificationUserAction(authorization, userAction).getBodyOrThrow()
    }

    override suspend fun updateDSPSettingByRegisteredUser(
        authorization: String,
        clientId: String,
        settingName: String,
        values: String,
    ) {
        dspApi.updateDSPSettingByRegisteredUser(
                authorization,
                clientId,
                settingName,
                values
            ).getBodyOrThrow()
    }

    /**
     * The full UserDto is sent, so fields the caller leaves unset travel with it as they are.
     */
    override suspend fun updateUser(authorization: String, user: UserDto) {
        dspApi.updateUser(authorization, user).getBodyOrThrow()
    }

    /**
     * The summary body is sent under the given clientId and policyName.
     */
    override suspend fun userAcceptCurrentPolicy(
        authorization: String,
        clientId: String,
        policyName: String,
        body: PoliciesSummaryDto,
    ) {
        dspApi.userAcceptCurrentPolicy(
                authorization,
                clientId,
                policyName,
                body
            ).getBodyOrThrow()
    }


    /**
     * Same registration as guestToApp but without a guest id; the account comes from
     * authorization.
     */
    override suspend fun userToApp(
        authorization: String,
        appId: String,
        deviceId: String,
        enablePushNotifications: Boolean,
        type: Int,
        platformVersion: String,
    ) {
        dspApi.userToApp(
            authorization,
            appId,
            deviceId,
            enablePushNotifications,
            type,
            platformVersion
        ).getBodyOrThrow()
    }


}
