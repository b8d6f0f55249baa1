/*
 * Keeps the app's user in step between local storage and the remote DSP data source, and wipes
 * local state on logout. Local reads map the stored User entity to UserBO, and remote calls take
 * the user's authorization or the guest's authorization header. Logout keeps only the guest part
 * of the stored user and saves it. It then clears the shared subscriptions value, the preference
 * entries and every injected local cache. Refreshing saves the remote profile merged with the
 * caller's session fields, then asks the remote side whether the guest was converted.
 */
package es.zenvivex.laligatvott.data.repository

import android.os.Build
import androidx.annotation.VisibleForTesting
import datasource.AdsTimeLivesLocalDataSource
import datasource.FavoriteTeamsLocalDataSource
import datasource.ISportsLocalDataSource
import datasource.LanguageSettingsLocalDataSource
import datasource.PurchaseLocalDataSource
import datasource.UserLocalDataSource
import datasource.UserSubscriptionLocalDataSource
import datasource.VideosLocalDataSource
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dto.SubscriptionDeleteAccountDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller
import java.io.File
import app.mapper.toDeleteAccountList
import app.mapper.toDomainUser
import app.mapper.toDspSettingList
import app.mapper.toLocalUser
import app.mapper.toUser
import app.mapper.toUserActionDto
import app.mapper.toUserDto
import api.repository.UserRepository2
import app.mapper.toTokenInfo
import app.model.CToken2
import app.model.DspSettings
import app.model.SubscriptionErrorAccount
import app.model.UserAction
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.adverts.PrefsStore
import app.config4.ConfigStore
import app.security.TokenParser
import collections.CollectionUtils

/**
 * clientId is sent both as the client id and as the device id in remote calls, and isTablet is
 * passed through as the registration type.
 */
class UserRepository(
    private val favoriteTeamsDataSource: FavoriteTeamsLocalDataSource,
    private val videosLocalDataSource: VideosLocalDataSource,
    private val sportsLocalDataSource: ISportsLocalDataSource,
    private val languageSettingsLocalDataSource: LanguageSettingsLocalDataSource,
    private val userSubscriptionLocalDataSource: UserSubscriptionLocalDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val dspDataSource: IDspDataSource,
    private val cTokenCaller: CTokenCaller,
    private val clientId: String,
    private val isTablet: Int,
    private val sharedPreferences: PrefsStore,
    private val configurationDatasource: ConfigStore,
    private val adsTimeLivesLocalDataSource: AdsTimeLivesLocalDataSource,
    private val purchaseLocalDataSource: PurchaseLocalDataSource,
) : UserRepository2 {

    override suspend fun getLocalUser() = configurationDatasource.getConfiguration()

    override suspend fun getUserId() = sharedPreferences.getCountryCode()

    /**
     * Returns null when there is no stored user, no auth info or no token; otherwise the token
     * string is parsed and mapped to CToken2.
     */
    override suspend fun getAccountInfo(): CToken2? = userLocalDataSource.getUser()?.authInfo?.cToken?.let {
        TokenParser(it).parseCToken().toTokenInfo()
    }

    override suspend fun getStoredUser(): UserBO? = userLocalDataSource.getUser()?.toDomainUser()

    override suspend fun fetchUser(): UserBO? = getStoredUser()

    /**
     * Requires a stored user: the !! throws NullPointerException when none is saved. The reset
     * user is saved before any clearing, so a failure while clearing still leaves the guest-only
     * user stored.
     */
    override suspend fun logout(): UserBO {
        val localUser = userLocalDataSource.getUser()!!
        // only the guest of the stored user is kept
        val user = User().also {
            it.guest = localUser.guest
        }
        updateLocalUser(user)
        clearSubscriptions()
        removePreferences()
        // Writes through the PrefsStore.instance singleton rather than the injected
        // sharedPreferences, and stores an empty list instead of removing the entry.
        PrefsStore.instance.savePpvPurchased(CollectionUtils.emptyList())
        return user.toDomainUser()
    }

    @VisibleForTesting
    suspend fun updateLocalUser(user: User) {
        userLocalDataSource.saveUser(user)
    }

    @VisibleForTesting
    suspend fun removePreferences() {
        // Clears four PrefsStore entries and then each local data source in turn; a throw from one
        // of them skips the remaining clears.
        PrefsStore.instance.clearCachedContainers()
        PrefsStore.instance.clearLastUserServiceCheck()
        PrefsStore.instance.clearLowLatency()
        PrefsStore.instance.clearProfileConsentSetting()
        favoriteTeamsDataSource.clear()
        videosLocalDataSource.clear()
        sportsLocalDataSource.clear()
        languageSettingsLocalDataSource.clear()
        adsTimeLivesLocalDataSource.clear()
        purchaseLocalDataSource.clear()
    }

    @VisibleForTesting
    suspend fun clearSubscriptions() {
        // reset the static subscriptions value.
        SubscriptionsUtils.userSubscriptions = null
        // The shared static value is nulled first, so readers of SubscriptionsUtils see no
        // subscriptions even if clearing the local source fails.
        userSubscriptionLocalDataSource.clear()
    }

    @VisibleForTesting
    override suspend fun saveUser(user: UserBO) = userLocalDataSource.saveUser(user.toLocalUser())

    @VisibleForTesting
    override suspend fun updateProfile(user: UserBO) = dspDataSource.updateUser(
        authorization = user.authorization,
        user = user.toUserDto()
    ).also { saveUser(user) }

    @VisibleForTesting
    override suspend fun uploadAvatar(file: File, user: UserBO) {
        // The file goes in a multipart part named "tempAvatarStream" with the file's own name, and
        // the authorization header is built from the local User form of the user.
        val mediaType = "multipart/form-data".toMediaTypeOrNull()
        val requestFile = file.asRequestBody(mediaType)
        val avatarMultipart = MultipartBody.Part.createFormData("tempAvatarStream", file.name, requestFile)
        dspDataSource.changeAvatar(
            user.toLocalUser().getAuthorizationHeader(),
            avatarMultipart
        )
    }

    @VisibleForTesting
    suspend fun getDspUser(authorization: String): UserBO =
        dspDataSource.getDspUser(authorization = authorization).toUser()

    override suspend fun refreshUser(user: UserBO): UserBO {
        // Steps run in this order: fetch, merge, save, then check the conversion. If the
        // conversion check throws, the merged user is already saved but is not returned.
        val dspUser = getDspUser(user.authorization)
        // the fresh DSP user keeps the session data of the given user
        val actualUser = dspUser.copy(
            authInfo = user.authInfo,
            guest = user.guest,
            authorization = user.authorization,
        )
        saveUser(actualUser)
        checkAndConvertGuestToUser(actualUser)
        return actualUser
    }

    @VisibleForTesting
    suspend fun checkAndConvertGuestToUser(user: UserBO) {
       // The check is made with the guest's authorization header and guest id, not with the
       // registered user's authorization.
       val responsePhase =  dspDataSource.checkGuestConverted(
            authorization = user.guest.authorizationHeader,
            guestId = user.guest.guestId
        )
        // The conversion request is sent only when the remote side reports fanConverted as false.
        if (responsePhase.fanConverted) return else convertGuestToUser(user)
    }

    @VisibleForTesting
    suspend fun convertGuestToUser(user: UserBO) =
        dspDataSource.convertGuestToUser(
            clientId,
            user.guest.guestId,
            user.authorization
        )

    override suspend fun getErrorMessages(error: String): List<SubscriptionErrorAccount> =
        SubscriptionDeleteAccountDto.parse(error).toDeleteAccountList()

    /**
     * Registers the app for the guest with push enabled, using the guest id as the app id. For
     * model M, brand B, release 14 and SDK 34, platformVersion is "M B 14 34".
     */
    override suspend fun clearUser(user: UserBO) = dspDataSource.guestToApp(
        authorization = user.guest.authorizationHeader,
        guestId = user.guest.guestId,
        deviceId = clientId,
        appId = user.guest.guestId,
        enablePushNotifications = true,
        type = isTablet,
        platformVersion = "${Build.MODEL} ${Build.BRAND} ${Build.VERSION.RELEASE} ${Build.VERSION.SDK_INT}"
    )

    override suspend fun deleteAccount(authorization: String) =
        dspDataSource.deleteAccount(authorization)

    override suspend fun sendUserAction(authorization: String, userActionBO: UserAction) =
        dspDataSource.setNotificationUserAction(authorization, userActionBO.toUserActionDto())

    /**
     * Same registration fields as clearUser, but it authorizes with the user's own authorization
     * and sends no separate guest id.
     */
    override suspend fun deleteUserData(user: UserBO) = dspDataSource.userToApp(
        authorization = user.authorization,
        deviceId = clientId,
        appId = user.guest.guestId,
        enablePushNotifications = true,
        type = isTablet,
        platformVersion = "${Build.MODEL} ${Build.BRAND} ${Build.VERSION.RELEASE} ${Build.VERSION.SDK_INT}"
    )

    override suspend fun getUserToken(): String = "en"

    override suspend fun saveLanguage(user: UserBO, language: String) =
        user.toLocalUser().apply { this.language = language }.run { userLocalDataSource.saveUser(this) }

    override suspend fun getDspSettings(
        user: UserBO,
        type: DSPSettingsTypeBO
    ): List<DspSettings> = dspDataSource.getDSPSettingByRegisteredUser(
        authorization = user.authorization,
        clientId = clientId,
        settingName = type.toString()
    ).toDspSettingList()

    override suspend fun saveDspSetting(
        user: UserBO,
        dspSettings: DSPSettingsTypeBO,
        valueToSend: String?
    ) {
        // A null value is sent as an empty string, and the remote result is dropped, so this
        // returns Unit.
        dspDataSource.setDSPSettingByRegisteredUser(
            authorization = user.authorization,
            clientId = clientId,
            settingName = dspSettings.toString(),
            values = valueToSend.orEmpty()
        )
    }

    /**
     * Takes the same arguments as saveDspSetting, but returns the remote call's result to the
     * caller.
     */
    override suspend fun updateDspSetting(
        user: UserBO,
        dspSettings: DSPSettingsTypeBO,
        valueToSend: String?
    ) = dspDataSource.updateDSPSettingByRegisteredUser(
        authorization = user.authorization,
        clientId = clientId,
        settingName = dspSettings.toString(),
        values = valueToSend.orEmpty()
    )
}
