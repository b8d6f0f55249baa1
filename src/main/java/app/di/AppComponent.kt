/*
 * Builds the app's object graph by hand. Settings come from the Properties passed in, local data
 * sources come from one database made by DatabaseModule, and the network APIs come from
 * NetworkModule with ConfigStore.backendUrl as every base URL. Most dependencies are Kotlin
 * lazies, so each is built on first use, once per component, and what it captured (base URL,
 * locale, settings) stays fixed after that. Interceptors and authenticators are built first and
 * shared; APIs wrap them, data sources wrap the APIs, and repositories combine local and remote
 * sources. createViewModel() builds ConfigurationViewModel itself and passes other classes to the
 * per-area injectors in turn.
 */
package app.di

import android.app.Application
import androidx.lifecycle.ViewModel
import app.adverts.PrefsStore
import app.cache.FileStringCache
import app.config4.ConfigStore
import app.configuration.usecase.CheckFeatureFlagUseCase
import app.di.network.AuthSessionFactory
import app.di.network.ConnectionSpecListFactory
import app.di.network.GuestIdentityApiFactory
import app.di.network.GuestTokenAuthenticatorFactory
import app.di.network.IdentityApiFactory
import app.di.network.MoshiFactory
import app.di.network.NetworkModule
import app.di.network.OkHttpClientBuilderFactory
import app.di.network.TenantApiFactory
import app.di.network.TenantConfigFactory
import app.di.network.AccessTokenAuthenticatorFactory
import app.di.network.CTokenCallerFactory
import app.di.network.DspApiFactory
import app.di.network.DspOauthApiFactory
import app.di.network.NetworkSettingsFactory
import app.di.network.RefreshTokenCallerFactory
import app.di2.BillingDataSourceFactory
import app.di3.AppModule
import app.di3.TelemetryClientProvider
import app.usecase.GetCurrentUserUseCase
import es.zenvivex.laligatvott.billing.datasources.BillingDataSource
import es.zenvivex.laligatvott.data.repository.UserRepository
import es.zenvivex.laligatvott.domain.usecase.user.AssociateUserToAppUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.remotedatasource.datasource.DspDataSource
import app.di2.ConfigurationRepositoryFactory
import app.di2.DeviceInfoFactory
import app.di2.GuestRepositoryFactory
import app.di2.UserIdentityUtilsFactory
import app.util3.NetworkUtils
import app.util3.PlayServicesChecker
import es.zenvivex.laligatvott.common.activities.ConfigurationViewModel
import es.zenvivex.laligatvott.domain.usecase.configuration.FetchSubscriptionConfigurationUseCase
import es.zenvivex.laligatvott.domain.usecase.guest.CreateGuestUseCase
import es.zenvivex.laligatvott.remotedatasource.datasource.ConfigurationDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.IdentityDataSource
import app.di2.RatingManagerFactory
import app.di2.SharedPreferencesFactory
import app.logging.CrashlyticsTree
import app.sheet.base.AppPreferences
import app.config2.TabBarConfig
import tabs.GetListTabsMbUseCase
import cf.DefaultViewModelFactories
import datasource.ProductLocalDataSource
import datasource.UserLocalDataSource
import datasource.UserSubscriptionLocalDataSource
import datasource.VideosLocalDataSource
import di.database.DataSourceProvider
import di.database.DatabaseModule
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import java.util.Locale
import okhttp3.ConnectionSpec
import java.util.Properties
import api.repository.AuthRepository
import api.repository.CategoryRepository
import api.repository.ClubRepository
import api.repository.ConsentRepository
import api.repository.GuestSessionRepository
import api.repository.LanguageRepository2
import api.repository.SearchRepository2
import api.repository.SeasonSportsRepository
import api.repository.SessionApi
import api.repository.SportsRepository2
import api.repository.UserRepository2
import api.repository.UserUpdater
import api.repository.VideoContainerRepository
import api.repository.VideoRepository
import es.zenvivex.laligatvott.data.repository.ContainersRepository
import es.zenvivex.laligatvott.data.repository.VideosRepository
import es.zenvivex.laligatvott.remotedatasource.datasource.ContainerPagingDataSource
import es.zenvivex.laligatvott.data.repository.BradeVikRepository
import es.zenvivex.laligatvott.data.repository.CodeFlowRepository
import es.zenvivex.laligatvott.data.repository.CompetitionRepository
import es.zenvivex.laligatvott.data.repository.ConsentsRepository
import es.zenvivex.laligatvott.data.repository.LanguageRepository
import es.zenvivex.laligatvott.data.repository.MyChannelRepository
import es.zenvivex.laligatvott.data.repository.NagraRepository
import es.zenvivex.laligatvott.data.repository.SearchRepository
import es.zenvivex.laligatvott.data.repository.SportsRepository
import es.zenvivex.laligatvott.data.repository.TeamsRepository
import es.zenvivex.laligatvott.data.repository.UserTokenRepository
import es.zenvivex.laligatvott.remotedata.dataSources.IBackendDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IDspDataSource
import es.zenvivex.laligatvott.remotedata.dataSources.IGuestDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.BackendDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.DspOauthDataSource
import es.zenvivex.laligatvott.remotedatasource.datasource.SSMDataSource
import localdata.SSMLocalDataSource

/**
 * The app's component: builds each class through the modules and factories (app/di, app/di2, app/di3,
 * di/database), once per process where the module scoped it, and injects the application, the
 * activities and fragments; view models with constructor parameters are made here (DefaultViewModelFactories.Models).
 * The screens of other parts are injected by their own injectors, joined here by delegation.
 */
class AppComponent(
    internal val application: Application,
    private val settings: Properties,
) : dagger.hilt.internal.GeneratedComponent, DefaultViewModelFactories.Models, DataSourceProvider,
    StartInjection,
    OnboardingInjection,
    MainInjection,
    ProfileInjection,
    PurchasesInjection,
    PlayerInjection,
    ChatInjection {

    /** A build setting; empty where the build names none. */
    fun setting(key: String): String = settings.getProperty(key, "")

    private val databaseModule = DatabaseModule()
    /**
     * The database opens on the first access to any local data source, and all of them share this
     * one instance.
     */
    private val database by lazy { databaseModule.provideDatabase(application) }

    /**
     * Kotlin's default lazy is synchronized, so when several threads read it first at the same
     * time, only one instance is still built.
     */
    val crashlyticsTree by lazy { CrashlyticsTree() }
    val productLocalDataSource: ProductLocalDataSource by lazy { databaseModule.provideProductDataSource(database) }
    internal val userLocalDataSource: UserLocalDataSource by lazy { databaseModule.provideUserDataSource(database) }
    private val userSubscriptionLocalDataSource: UserSubscriptionLocalDataSource by lazy {
        databaseModule.provideUserSubscriptionDataSource(database)
    }
    private val videosLocalDataSource: VideosLocalDataSource by lazy { databaseModule.provideVideosDataSource(database) }

    /**
     * These overrides hand the same lazily made instances to DataSourceProvider callers, so those
     * callers share state with the repositories here.
     */
    override fun userSubscriptionDataSource() = userSubscriptionLocalDataSource
    override fun userDataSource() = userLocalDataSource
    override fun videosDataSource() = videosLocalDataSource

    /**
     * Each call makes a new rating manager, remote-config client and preferences wrapper. Only the
     * user data source is shared, and reading it opens the database.
     */
    fun injectMbOttApplication(app: MbOttApplication) {
        app.mbRateApp = RatingManagerFactory.create()
        app.remoteConfigClient = DeviceInfoFactory.create()
        // This AppPreferences is a separate instance from appPreferences below and wraps a fresh
        // SharedPreferencesFactory result.
        app.spRating = AppPreferences(SharedPreferencesFactory.create(application))
        app.userLocalDataSource = userLocalDataSource
        // TODO(data graph): app.guestRepository = GuestRepositoryFactory.create(userLocalDataSource, guest data
        // source, PlayServicesChecker, UserIdentityUtils, language) once IGuestDataSource has its implementation.
    }

    // Network: every base URL is ConfigStore's one server setting; each API gets its own client builder.
    private val networkModule = NetworkModule()
    /**
     * One Moshi instance serves every API and clubRepository.
     */
    private val moshi by lazy { MoshiFactory.provide(networkModule) }
    /**
     * These settings are read again on each access and are empty when absent. The lazies below
     * keep whatever the settings held when they were created.
     */
    private val tenantId get() = setting("tenant.id")
    private val clientId get() = setting("client.id")
    private val appId get() = setting("app.id")
    private val clientId64 get() = setting("client.id64")
    /**
     * The device language at the moment it is read, so lazily built objects keep the language of
     * their first use.
     */
    private val language: String get() = Locale.getDefault().language
    /** TLS 1.2 as the module sets it; a plain-http server setting (the local stand-in) adds cleartext. */
    private val connectionSpecs by lazy {
        ConnectionSpecListFactory.provide(networkModule).let {
            if (ConfigStore.backendUrl.startsWith("http://")) it + ConnectionSpec.CLEARTEXT else it
        }
    }
    /**
     * This is a function, not a lazy, so every API gets its own new builder. The last argument is
     * true only when the "pro" setting is exactly "true".
     */
    private fun clientBuilder() =
        OkHttpClientBuilderFactory.provide(networkModule, application, connectionSpecs, setting("pro") == "true")
    /**
     * One header interceptor, shared by the identity APIs and the analytics public API.
     */
    private val platformHeaderInterceptor by lazy {
        AuthSessionFactory.provide(networkModule, appId, clientId64, clientId, tenantId)
    }
    /**
     * The authenticator gets an IdentityApi of its own, built without it. Handing it identityApi
     * instead would make these two lazies each need the other while being created.
     */
    private val guestTokenAuthenticator by lazy {
        GuestTokenAuthenticatorFactory.provide(
            networkModule, userLocalDataSource,
            IdentityApiFactory.provide(networkModule, clientBuilder(), moshi, ConfigStore.backendUrl, platformHeaderInterceptor)
        )
    }
    private val identityApi by lazy {
        GuestIdentityApiFactory.provide(
            networkModule, clientBuilder(), moshi, guestTokenAuthenticator, ConfigStore.backendUrl, platformHeaderInterceptor
        )
    }
    /**
     * Uses the same guest-token authenticator as identityApi. Its config captures the settings and
     * language when it is created.
     */
    private val tenantApi by lazy {
        TenantApiFactory.provide(
            networkModule, clientBuilder(), moshi, guestTokenAuthenticator, ConfigStore.backendUrl,
            TenantConfigFactory.provide(networkModule, appId, clientId64, tenantId, language)
        )
    }

    /**
     * Wraps identityApi in its own IdentityDataSource, separate from guestDataSource below but
     * over the same API. The consent.id setting may be empty.
     */
    private val guestRepository by lazy {
        GuestRepositoryFactory.create(
            userLocalDataSource, IdentityDataSource(identityApi), PlayServicesChecker(application),
            UserIdentityUtilsFactory.create(application, setting("consent.id"), language), language
        )
    }
    /**
     * Serves both the feature-flag use case and the subscription-configuration use case of
     * ConfigurationViewModel.
     */
    internal val configurationRepository by lazy {
        ConfigurationRepositoryFactory.create(
            FileStringCache(application), ConfigurationDataSource(tenantApi, PrefsStore), clientId, tenantId
        )
    }

    /** The view models with constructor parameters; any other comes from the owner's own factory. */
    override fun createViewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        // Each call constructs a new ConfigurationViewModel. Other classes go through the area
        // resolvers in the order written; the first non-null result wins, and null comes back when
        // no resolver knows the class.
        ConfigurationViewModel::class.java -> ConfigurationViewModel(
            NetworkUtils(application),
            CreateGuestUseCase(guestRepository),
            CheckFeatureFlagUseCase(configurationRepository),
            FetchSubscriptionConfigurationUseCase(configurationRepository),
            setting("appcenter.key")
        )
        else -> startViewModel(modelClass) ?: onboardingViewModel(modelClass) ?: mainViewModel(modelClass)
            ?: profileViewModel(modelClass) ?: purchasesViewModel(modelClass) ?: playerViewModel(modelClass)
            ?: chatViewModel(modelClass)
    }

    // part data: repositories and use cases shared by the screens
    private val favoriteTeamsLocalDataSource by lazy { databaseModule.provideFavoriteTeamsDataSource(database) }
    /**
     * Each of these opens the shared database on first use. purchaseLocalDataSource is shared by
     * cTokenCaller, the access-token authenticator, userRepository and purchaseRepository.
     */
    private val sportsLocalDataSource by lazy { databaseModule.provideSportsDataSource(database) }
    private val languageSettingsLocalDataSource by lazy { databaseModule.provideLanguageSettingsDataSource(database) }
    internal val purchaseLocalDataSource by lazy { databaseModule.providePurchaseDataSource(database) }
    internal val adsTimeLivesLocalDataSource by lazy { databaseModule.provideAccountDataSource(database) }
    internal val containerLocalDataSource by lazy { databaseModule.provideCacheDataSource(database) }
    /**
     * One session state for every interceptor built from it, so the header, token and session
     * interceptors all see the same user.
     */
    internal val userSessionState by lazy { networkModule.createUserManager(userLocalDataSource) }
    /**
     * The user.agent and player.referer settings are captured when the interceptor is first built.
     */
    private val userAgentInterceptor by lazy { networkModule.createUserAgentInterceptor(setting("user.agent"), setting("player.referer")) }
    private val sessionHeadersInterceptor by lazy {
        networkModule.createSubscriptionsInterceptor(userSessionState, appId, tenantId, clientId64)
    }
    /**
     * These settings are read when their consumers below are created, and are empty when the build
     * names none.
     */
    private val dspPolicy get() = setting("dsp.policy")
    private val dspScope get() = setting("dsp.scope")
    private val dspRedirect get() = setting("dsp.redirect")
    /**
     * Built without an authenticator; the refresh-token caller and oauthDataSource both use it.
     */
    internal val dspOauthApi by lazy { networkModule.createDSPOauthApi(clientBuilder(), moshi, ConfigStore.backendUrl) }
    /**
     * A subscription API without the access-token authenticator; cTokenCaller and the
     * authenticator itself call through it.
     */
    private val unauthenticatedSubscriptionApi by lazy {
        networkModule.createUnauthenticatedSubscriptionApi(
            clientBuilder(), moshi, userSessionState, sessionHeadersInterceptor, userAgentInterceptor
        )
    }
    /**
     * userRepository, authRepository and userUpdater all share this one caller, which also
     * receives purchaseLocalDataSource.
     */
    internal val cTokenCaller by lazy { networkModule.createCTokenCaller(unauthenticatedSubscriptionApi, purchaseLocalDataSource) }
    /**
     * Everything it calls (the refresh caller, an identity API without an authenticator, and
     * unauthenticatedSubscriptionApi) is built without it, so creating it never requires itself.
     * backendApi, dspApi, subscriptionApi and analyticsPublicApi all take it.
     */
    private val accessTokenAuthenticator by lazy {
        networkModule.createAccessTokenAuthenticator(
            userLocalDataSource, purchaseLocalDataSource,
            networkModule.createRefreshTokenCaller(dspOauthApi, dspPolicy, clientId, dspScope, dspRedirect),
            networkModule.createIdentityApiNoAuthenticator(clientBuilder(), moshi, ConfigStore.backendUrl, platformHeaderInterceptor),
            unauthenticatedSubscriptionApi
        )
    }
    /**
     * The page header interceptor captures the settings and language when it is created.
     */
    internal val backendApi by lazy {
        networkModule.createBackendApi(
            clientBuilder(), networkModule.createAuthenticatorHeaderInterceptor(userSessionState),
            networkModule.createCTokenInterceptor(userSessionState), accessTokenAuthenticator, moshi,
            networkModule.createPageHeaderInterceptor(appId, clientId64, tenantId, language), userAgentInterceptor
        )
    }
    /**
     * Passed only the access-token authenticator, with no header interceptors.
     */
    internal val dspApi by lazy { networkModule.createDSPApi(clientBuilder(), moshi, accessTokenAuthenticator) }
    /**
     * Takes the same session-header and user-agent interceptors as unauthenticatedSubscriptionApi,
     * plus the access-token authenticator.
     */
    internal val subscriptionApi by lazy {
        networkModule.createSubscriptionApi(
            clientBuilder(), moshi, accessTokenAuthenticator, userSessionState, sessionHeadersInterceptor, userAgentInterceptor
        )
    }
    /**
     * Each data source wraps one API instance; guestDataSource is a second wrapper over
     * identityApi.
     */
    internal val backendDataSource: IBackendDataSource by lazy { BackendDataSource(backendApi) }
    internal val dspDataSource: IDspDataSource by lazy { DspDataSource(dspApi) }
    internal val guestDataSource: IGuestDataSource by lazy { IdentityDataSource(identityApi) }
    private val oauthDataSource by lazy { DspOauthDataSource(dspOauthApi) }

    /**
     * The numeric argument is 1 when the smallest screen width is at least 600dp and 0 otherwise:
     * 411 gives 0, and 600 gives 1. It is read once, when the repository is made. ConfigStore is
     * passed as the object itself.
     */
    internal val userRepository: UserRepository2 by lazy {
        UserRepository(
            favoriteTeamsLocalDataSource, videosLocalDataSource, sportsLocalDataSource, languageSettingsLocalDataSource,
            userSubscriptionLocalDataSource, userLocalDataSource, dspDataSource, cTokenCaller, clientId,
            if (application.resources.configuration.smallestScreenWidthDp >= 600) 1 else 0,
            PrefsStore, ConfigStore, adsTimeLivesLocalDataSource, purchaseLocalDataSource
        )
    }
    internal val languageRepository: LanguageRepository2 by lazy { LanguageRepository(languageSettingsLocalDataSource, dspDataSource) }
    internal val sportsRepository: SportsRepository2 by lazy { SportsRepository(sportsLocalDataSource, backendDataSource) }
    /**
     * The policy.text setting and the language are captured when the repository is created.
     */
    internal val consentRepository: ConsentRepository by lazy {
        ConsentsRepository(dspDataSource, guestDataSource, setting("policy.text"), language)
    }
    internal val clubRepository: ClubRepository by lazy {
        TeamsRepository(favoriteTeamsLocalDataSource, dspDataSource, userLocalDataSource, PrefsStore, backendDataSource, moshi, clientId)
    }
    internal val seasonSportsRepository: SeasonSportsRepository by lazy { CompetitionRepository(backendDataSource) }
    internal val searchRepository: SearchRepository2 by lazy { SearchRepository(backendDataSource) }
    internal val categoryRepository: CategoryRepository by lazy { MyChannelRepository(backendDataSource, language) }
    /**
     * guestSessionRepository and consentRepository both take dspDataSource and guestDataSource.
     */
    internal val guestSessionRepository: GuestSessionRepository by lazy {
        BradeVikRepository(dspDataSource, guestDataSource, clientId, language, PrefsStore)
    }
    /**
     * authRepository and userUpdater share oauthDataSource and cTokenCaller; only userUpdater
     * takes dspPolicy.
     */
    internal val authRepository: AuthRepository by lazy {
        CodeFlowRepository(userLocalDataSource, oauthDataSource, cTokenCaller, clientId, dspScope, dspRedirect)
    }
    internal val userUpdater: UserUpdater by lazy {
        UserTokenRepository(oauthDataSource, cTokenCaller, dspPolicy, clientId, dspScope, dspRedirect)
    }
    /**
     * Shares containerLocalDataSource with containerRepository and adsTimeLivesLocalDataSource
     * with userRepository.
     */
    internal val videoRepository: VideoRepository by lazy {
        VideosRepository(videosLocalDataSource, backendDataSource, userLocalDataSource, containerLocalDataSource, adsTimeLivesLocalDataSource)
    }
    /** Containers are cached for the minutes of the cache.minutes setting (5 when unset). */
    internal val cacheMinutes get() = setting("cache.minutes").toIntOrNull() ?: 5
    /**
     * cacheMinutes is read once, here. "10" gives 10, an unset or non-numeric value gives 5, and
     * "0" or a negative number passes through unchanged.
     */
    internal val containerRepository: VideoContainerRepository by lazy {
        ContainersRepository(backendDataSource, containerLocalDataSource, ContainerPagingDataSource(backendApi), cacheMinutes)
    }
    /**
     * Its API is another client on backendUrl, and its local source is built over PrefsStore.
     */
    internal val sessionApi: SessionApi by lazy {
        NagraRepository(
            SSMDataSource(networkModule.createNagraApi(moshi, clientBuilder(), ConfigStore.backendUrl)), SSMLocalDataSource(PrefsStore)
        )
    }
    /**
     * Authenticated with the access token and given the platform headers; analyticsTracker is its
     * only user here.
     */
    internal val analyticsPublicApi by lazy {
        networkModule.createAnalyticsPublicApi(
            clientBuilder(), moshi, userSessionState, accessTokenAuthenticator, platformHeaderInterceptor, userAgentInterceptor
        )
    }
    /**
     * These use cases share userRepository. sendUserActionUseCase also needs guestRepository,
     * which builds identityApi on first use.
     */
    internal val getCurrentUserUseCase by lazy { GetCurrentUserUseCase(userRepository) }
    internal val sendUserActionUseCase by lazy { SendUserActionUseCase(guestRepository, userRepository) }
    internal val associateUserToAppUseCase by lazy { AssociateUserToAppUseCase(userRepository) }

    // part start
    /** The telemetry hub every screen reports to; its event SDK posts to the backend (the one server setting). */
    internal val analyticsTracker by lazy {
        // Captures backendUrl and the analytics settings once; keys the build lacks are passed on
        // as empty strings.
        TelemetryClientProvider.provide(
            AppModule(), application, clientId, setting("youbora.key"), tenantId, setting("pumpjack.key"),
            ConfigStore.backendUrl, analyticsPublicApi, setting("tealium.instance")
        )
    }

    // part onboarding

    // part main
    /** The Cast session watcher of the main screen. */
    internal val chromecastManager by lazy {
        // Takes the shared tracker and user data source, so creating it also builds
        // analyticsTracker.
        app.player.chromecast.ChromecastManager(application, analyticsTracker, userLocalDataSource)
    }
    /** The rating and consents-sheet counters, over the app's shared preferences. */
    internal val appPreferences by lazy { AppPreferences(SharedPreferencesFactory.create(application)) }
    /** The main screen's tabs, read from the tenant configuration each time the tabs load. */
    internal val getListTabsMbUseCase get() = GetListTabsMbUseCase(TabBarConfig(ConfigStore.hasMyChannel))

    // part profile
    /** The stored push choice (PrefsStore) and the system's notification setting. */
    internal val notificationSettings by lazy { app.notification.NotificationSettings(PrefsStore, application) }

    // part purchases
    /** Play Billing: one data source (its client is made when an activity binds it) behind one facade. */
    internal val billingFacade by lazy {
        billing.facade.BillingFacade(es.zenvivex.laligatvott.billing.datasources.BillingDataSource())
    }
    /**
     * Every billing use case below wraps the same billingFacade, so they share its state.
     */
    internal val launchPurchaseUseCase by lazy { app.billing.usecase.LaunchPurchaseUseCase(billingFacade) }
    internal val disconnectBillingUseCase by lazy { app.billing.usecase.DisconnectBillingUseCase(billingFacade) }
    internal val consumePurchaseUseCase by lazy { app.billing.usecase.ConsumePurchaseUseCase(billingFacade) }
    internal val queryProductDetailsUseCase by lazy { app.billing.usecase.QueryProductDetailsUseCase(billingFacade) }
    internal val launchSubscriptionPurchaseUseCase by lazy {
        app.billing.usecase.LaunchSubscriptionPurchaseUseCase(billingFacade)
    }
    internal val consumeProductsUseCase by lazy {
        es.zenvivex.laligatvott.billing.usecase.ConsumeProductsUseCase(billingFacade)
    }
    internal val getProductPriceUseCase by lazy {
        es.zenvivex.laligatvott.billing.usecase.GetProductPriceUseCase(billingFacade)
    }
    internal val getSubscriptionPriceUseCase by lazy {
        es.zenvivex.laligatvott.billing.usecase.GetSubscriptionPriceUseCase(billingFacade)
    }
    internal val launchProductPurchaseUseCase by lazy {
        es.zenvivex.laligatvott.billing.usecase.LaunchProductPurchaseUseCase(billingFacade)
    }
    /**
     * A separate checker from the one guestRepository receives.
     */
    internal val playServicesChecker by lazy { app.util3.PlayServicesChecker(application) }
    internal val purchaseReporter by lazy { purchase.report.PurchaseReporter() }
    /** The purchase repository: products, purchases, documents and free trials (part data left it out). */
    internal val purchaseRepository: api.repository.PurchaseRepository by lazy {
        // Remote calls go through subscriptionApi, so they carry the access-token authenticator
        // and session headers. The user and purchase local sources are the same instances
        // userRepository uses.
        es.zenvivex.laligatvott.data.repository.SubscriptionRepository(
            productLocalDataSource, userLocalDataSource, userSubscriptionLocalDataSource,
            es.zenvivex.laligatvott.remotedatasource.datasource.SubscriptionDataSource(subscriptionApi), purchaseLocalDataSource
        )
    }

    // part player

    // part chat
}
