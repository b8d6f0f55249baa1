/*
 * Factory functions that each construct one data-layer repository, or the notification settings,
 * from arguments the caller supplies. The object holds no state and caches nothing, so every call
 * returns a new instance, and sharing one is up to the caller. Each function's return type is
 * inferred from the constructor it calls, so it is the concrete class, and changing a constructor
 * changes what callers see. Arguments are forwarded positionally.
 */
package app.di2

import app.adverts.PrefsStore
import app.config4.ConfigStore
import com.squareup.moshi.Moshi
import datasource.AdsTimeLivesLocalDataSource
import datasource.ContainerLocalDataSource
import datasource.FavoriteTeamsLocalDataSource
import datasource.ISportsLocalDataSource
import datasource.LanguageSettingsLocalDataSource
import datasource.ProductLocalDataSource
import datasource.PurchaseLocalDataSource
import datasource.UserLocalDataSource
import datasource.UserSubscriptionLocalDataSource
import datasource.VideosLocalDataSource
import es.zenvivex.laligatvott.data.repository.BradeVikRepository
import es.zenvivex.laligatvott.data.repository.CodeFlowRepository
import es.zenvivex.laligatvott.data.repository.CompetitionRepository
import es.zenvivex.laligatvott.data.repository.ConsentsRepository
import es.zenvivex.laligatvott.data.repository.ContainersRepository
import es.zenvivex.laligatvott.data.repository.LanguageRepository
import es.zenvivex.laligatvott.data.repository.MyChannelRepository
import es.zenvivex.laligatvott.data.repository.NagraRepository
import es.zenvivex.laligatvott.data.repository.SearchRepository
import es.zenvivex.laligatvott.data.repository.SportsRepository
import es.zenvivex.laligatvott.data.repository.SubscriptionRepository
import es.zenvivex.laligatvott.data.repository.TeamsRepository
import es.zenvivex.laligatvott.data.repository.UserRepository
import es.zenvivex.laligatvott.data.repository.UserTokenRepository
import es.zenvivex.laligatvott.data.repository.VideosRepository
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IOauthApiDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.ISSMDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.ISubscriptionDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.ContainerPagingDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller
import localdata.ISSMLocalDataSource

/** The repositories of the data layer, one provider each, as the di2 repository factories call them. */
object ProvidersModule {
    fun provideSportsRepository(localDataSource: ISportsLocalDataSource, backendDataSource: IBackendDataSource) =
        SportsRepository(localDataSource, backendDataSource)

    /**
     * policyText and languageISOCode are both Strings. Swapping them at a call site still compiles
     * and passes the wrong text, so callers must keep this order.
     */
    fun provideConsentsRepository(dspDataSource: IDspDataSource, guestDataSource: IGuestDataSource, policyText: String, languageISOCode: String) =
        ConsentsRepository(dspDataSource, guestDataSource, policyText, languageISOCode)

    /**
     * Pairs the remote SSM source with its local counterpart.
     */
    fun provideNagraRepository(ssmDataSource: ISSMDataSource, ssmLocalDataSource: ISSMLocalDataSource) =
        NagraRepository(ssmDataSource, ssmLocalDataSource)

    /**
     * clientId, dspCompleteScope and redirectUrl are three Strings in a row, so the compiler
     * cannot catch a swapped pair. provideUserTokenRepository takes the same three in the same
     * order.
     */
    fun provideCodeFlowRepository(
        userLocalDataSource: UserLocalDataSource, oauthDataSource: IOauthApiDataSource, cTokenCaller: CTokenCaller,
        clientId: String, dspCompleteScope: String, redirectUrl: String
    ) = CodeFlowRepository(userLocalDataSource, oauthDataSource, cTokenCaller, clientId, dspCompleteScope, redirectUrl)

    /**
     * cacheTime is passed through as given. No range or unit check happens here, so zero or a
     * negative value reaches the repository as is.
     */
    fun provideContainersRepository(
        backendDataSource: IBackendDataSource, containerLocalDataSource: ContainerLocalDataSource,
        containerPagingDataSource: ContainerPagingDataSource, cacheTime: Int
    ) = ContainersRepository(backendDataSource, containerLocalDataSource, containerPagingDataSource, cacheTime)

    /**
     * clientId and languageISOCode are both Strings, so their order at the call site matters. The
     * PrefsStore is the one passed in, not read from elsewhere.
     */
    fun provideBradeVikRepository(
        dspDataSource: IDspDataSource, guestDataSource: IGuestDataSource, clientId: String, languageISOCode: String,
        sharedPreferences: PrefsStore
    ) = BradeVikRepository(dspDataSource, guestDataSource, clientId, languageISOCode, sharedPreferences)

    /**
     * The widest provider: fourteen arguments forwarded in declaration order. isTablet is an Int,
     * not a Boolean, and is forwarded without conversion. The config store arrives under the name
     * configurationDatasource.
     */
    fun provideUserRepository(
        favoriteTeamsDataSource: FavoriteTeamsLocalDataSource, videosLocalDataSource: VideosLocalDataSource,
        sportsLocalDataSource: ISportsLocalDataSource, languageSettingsLocalDataSource: LanguageSettingsLocalDataSource,
        userSubscriptionLocalDataSource: UserSubscriptionLocalDataSource, userLocalDataSource: UserLocalDataSource,
        dspDataSource: IDspDataSource, cTokenCaller: CTokenCaller, clientId: String, isTablet: Int,
        sharedPreferences: PrefsStore, configurationDatasource: ConfigStore,
        adsTimeLivesLocalDataSource: AdsTimeLivesLocalDataSource, purchaseLocalDataSource: PurchaseLocalDataSource
    ) = UserRepository(
        favoriteTeamsDataSource, videosLocalDataSource, sportsLocalDataSource, languageSettingsLocalDataSource,
        userSubscriptionLocalDataSource, userLocalDataSource, dspDataSource, cTokenCaller, clientId, isTablet,
        sharedPreferences, configurationDatasource, adsTimeLivesLocalDataSource, purchaseLocalDataSource
    )

    fun provideLanguageRepository(localDataSource: LanguageSettingsLocalDataSource, dspDataSource: IDspDataSource) =
        LanguageRepository(localDataSource, dspDataSource)

    /**
     * Besides the data sources it needs the Moshi instance and the client id, all forwarded in the
     * order declared.
     */
    fun provideTeamsRepository(
        datasource: FavoriteTeamsLocalDataSource, dspDataSource: IDspDataSource, userLocalDataSource: UserLocalDataSource,
        sharedPreferences: PrefsStore, backendDataSource: IBackendDataSource, moshi: Moshi, clientId: String
    ) = TeamsRepository(datasource, dspDataSource, userLocalDataSource, sharedPreferences, backendDataSource, moshi, clientId)

    /**
     * Same String trio as provideCodeFlowRepository, preceded by policySigninSignup, a fourth
     * String. With four same-typed values in a row, the order at the call site is the only guard.
     */
    fun provideUserTokenRepository(
        oauthDataSource: IOauthApiDataSource, cTokenCaller: CTokenCaller, policySigninSignup: String, clientId: String,
        dspCompleteScope: String, redirectUrl: String
    ) = UserTokenRepository(oauthDataSource, cTokenCaller, policySigninSignup, clientId, dspCompleteScope, redirectUrl)

    fun provideSearchRepository(backendDataSource: IBackendDataSource) = SearchRepository(backendDataSource)

    /**
     * The only provider whose parameters differ from the constructor's order. It takes the
     * application first but passes prefsStore first to NotificationSettings, so the swap happens
     * here and callers follow this signature.
     */
    fun provideNotificationSettings(application: android.app.Application, prefsStore: PrefsStore) = app.notification.NotificationSettings(prefsStore, application)

    fun provideSubscriptionRepository(
        productLocalDataSource: ProductLocalDataSource, userLocalDataSource: UserLocalDataSource,
        userSubscriptionLocalDataSource: UserSubscriptionLocalDataSource, subscriptionDataSource: ISubscriptionDataSource,
        purchaseLocalDataSource: PurchaseLocalDataSource
    ) = SubscriptionRepository(
        productLocalDataSource, userLocalDataSource, userSubscriptionLocalDataSource, subscriptionDataSource, purchaseLocalDataSource
    )

    /**
     * defaultLanguage is forwarded as given, with no check here.
     */
    fun provideMyChannelRepository(backendDataSource: IBackendDataSource, defaultLanguage: String) =
        MyChannelRepository(backendDataSource, defaultLanguage)

    fun provideCompetitionRepository(backendDataSource: IBackendDataSource) = CompetitionRepository(backendDataSource)

    /**
     * Besides the backend, it takes the ads-time and container local stores, so callers must
     * create those before calling this.
     */
    fun provideVideosRepository(
        videosLocalDataSource: VideosLocalDataSource, backendDataSource: IBackendDataSource, userLocalDataSource: UserLocalDataSource,
        containerLocalDataSource: ContainerLocalDataSource, adsTimeLivesLocalDataSource: AdsTimeLivesLocalDataSource
    ) = VideosRepository(videosLocalDataSource, backendDataSource, userLocalDataSource, containerLocalDataSource, adsTimeLivesLocalDataSource)
}
