/*
 * Assembles app-level collaborators from values the caller passes in: a grid layout factory,
 * device info, a private preferences file, auth configuration, guest and configuration
 * repositories, a billing facade and user identity utilities. No provider calls another, so call
 * order matters only where one result becomes an argument to another. For example, the
 * UserIdentityUtils built by provideUserIdentityUtils is an input to provideGuestRepository.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import app.adverts.PrefsStore
import app.auth.AuthConfig
import app.device.DeviceInfo2
import app.grid.GridLayoutFactory
import app.sheet.base.RatingManager
import app.cache.FileStringCache
import app.util3.PlayServicesChecker
import billing.facade.BillingFacade
import es.zenvivex.laligatvott.billing.datasources.BillingDataSource
import datasource.UserLocalDataSource
import es.zenvivex.laligatvott.data.repository.ConfigurationRepository
import es.zenvivex.laligatvott.data.repository.GuestRepository
import es.zenvivex.laligatvott.data.utils.UserIdentityUtils
import es.zenvivex.laligatvott.remotedata.dataSources.IConfigurationDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource

/**
 * Each provider builds its result from its arguments alone; none cache anything except
 * provideRatingManager, whose result is one shared object.
 */
object AppProvidersModule {

    fun provideGridLayoutFactory(appContext: Context): GridLayoutFactory = GridLayoutFactory(appContext)

    fun provideRatingManager(): RatingManager = RatingManager


    fun provideDeviceInfo(): DeviceInfo2 =
        DeviceInfo2()


    /**
     * Each call asks the platform for the private file named "rating". Android returns the same
     * SharedPreferences instance for a given name within a process, so separate calls share edits.
     */
    fun provideRatingPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("rating", Context.MODE_PRIVATE)
    }

    /**
     * All eight values are forwarded by name, but seven of them are plain Strings, so a caller
     * that mixes up two of them still compiles and the wrong value lands in that AuthConfig field.
     * sharedPreferences here is a PrefsStore, not the platform SharedPreferences.
     */
    fun provideAuthConfig(
        policySigninSignup: String,
        policySignup: String,
        clientId: String,
        dspCompleteScope: String,
        defaultLanguageCountryCode: String,
        sharedPreferences: PrefsStore,
        baseAuthUrl: String,
        redirectUrl: String
    ): AuthConfig =
        AuthConfig(
            policySigninSignup = policySigninSignup,
            policySignup = policySignup,
            clientId = clientId,
            dspCompleteScope = dspCompleteScope,
            defaultLanguageCountryCode = defaultLanguageCountryCode,
            sharedPreferences = sharedPreferences,
            baseAuthUrl = baseAuthUrl,
            redirectUrl = redirectUrl
        )

    fun provideGuestRepository(
        userLocalDataSource: UserLocalDataSource,
        guestDataSource: IGuestDataSource,
        playServicesChecker: PlayServicesChecker,
        userIdentityUtils: UserIdentityUtils,
        languageISOCode: String
    ): GuestRepository =
        GuestRepository(userLocalDataSource, guestDataSource, playServicesChecker, userIdentityUtils, languageISOCode)

    /**
     * jsonCache is the first parameter here but the last constructor argument. The call is
     * positional, so the two String ids must stay in clientId, tenantId order, since a swap would
     * still compile.
     */
    fun provideConfigurationRepository(
        jsonCache: FileStringCache,
        configurationDataSource: IConfigurationDataSource,
        clientId: String,
        tenantId: String
    ): ConfigurationRepository = ConfigurationRepository(configurationDataSource, clientId, tenantId, jsonCache)

    fun provideBillingFacade(dataSource: BillingDataSource): BillingFacade = BillingFacade(dataSource)

    fun provideUserIdentityUtils(context: Context, adIdConsentId: String, languageISOCode: String): UserIdentityUtils =
        UserIdentityUtils(context, adIdConsentId, languageISOCode)
}
