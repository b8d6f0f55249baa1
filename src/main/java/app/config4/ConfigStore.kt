/*
 * Holds the server addresses and the tenant configuration, and turns that configuration into the
 * strings, numbers, banner settings and flags the app reads. init() settles chatUrl and backendUrl
 * from system properties or the bundled settings file. applyTenant() then stores the fetched
 * tenant, and every other member reads it again on each access through the private chain tenant,
 * configuration, params.platform. Missing parts never throw: strings fall back to empty, server
 * addresses to backendUrl, numbers to fixed defaults and flags to false. init() must run before
 * anything captures backendUrl, as AppComponent's lazily built APIs do.
 */
package app.config4

import android.content.Context
import app.config3.BannerConfig
import app.config3.ConfigurationTenant
import app.config3.FeatureFlags
import es.zenvivex.laligatvott.localData.entities.LocalizedString
import es.zenvivex.laligatvott.localData.entities.configuration.ConfigurationAds
import es.zenvivex.laligatvott.localData.enums.AdServerType
import java.util.Properties

/**
 * The tenant configuration the app runs with. Until applyTenant() gets the configuration from the
 * backend, every server address is the one server setting, `backend.url` in
 * assets/settings.properties (or the system property of the same name), and every flag is off.
 */
object ConfigStore {

    /**
     * Opened from the app's assets, once for each key init() still needs, so it can be opened
     * twice.
     */
    const val SETTINGS_FILE = "settings.properties"
    const val BACKEND_URL_KEY = "backend.url"
    const val CHAT_URL_KEY = "chat.url"

    /** The chat service address (`chat.url`), used when the remote configuration names none. */
    var chatUrl: String = System.getProperty(CHAT_URL_KEY) ?: "http://127.0.0.1:8090/"
        private set

    /**
     * Starts from the system property when the object loads. Only init() can replace it, and url()
     * falls back to it for every server address the tenant leaves blank.
     */
    var backendUrl: String = System.getProperty(BACKEND_URL_KEY) ?: "http://127.0.0.1:8089/"
        private set

    /**
     * Null until applyTenant() runs; while it is null, every getter below returns its fallback.
     */
    private var tenant: ConfigurationTenant? = null

    /**
     * For each key a system property wins over the file. A missing asset, a read error or a blank
     * value leaves the current value, and a value that is found is trimmed. The chat address is
     * settled first because the backend branch can return early.
     */
    fun init(context: Context) {
        if (System.getProperty(CHAT_URL_KEY) == null) runCatching {
            context.assets.open(SETTINGS_FILE).use { Properties().apply { load(it) }.getProperty(CHAT_URL_KEY) }
        }.getOrNull()?.takeIf { it.isNotBlank() }?.let { chatUrl = it.trim() }
        // This return leaves init() itself, so when the property is set the file is not read for
        // the backend address.
        System.getProperty(BACKEND_URL_KEY)?.let { backendUrl = it; return }
        runCatching {
            context.assets.open(SETTINGS_FILE).use { input ->
                Properties().apply { load(input) }.getProperty(BACKEND_URL_KEY)
            }
        }.getOrNull()?.takeIf { it.isNotBlank() }?.let { backendUrl = it.trim() }
    }

    /**
     * Replaces the whole tenant without checking it and always returns true. The getters read it
     * on every access, so nothing else needs refreshing.
     */
    fun applyTenant(configurationTenant: ConfigurationTenant): Boolean {
        tenant = configurationTenant
        return true
    }

    private val info get() = tenant?.configuration
    private val platform get() = info?.params?.platform
    private val flags: FeatureFlags? get() = info?.featureFlags
    /**
     * Null or blank gives backendUrl. Any other value is returned untrimmed, so a value of only
     * spaces falls back, while a value with spaces around it is kept with those spaces.
     */
    private fun url(value: String?) = value?.takeIf { it.isNotBlank() } ?: backendUrl
    private val banners get() = platform?.ads?.bannerConfiguration?.banners
    /**
     * The lambda picks one slot from the banners. With no banner configuration the result is a new
     * default BannerConfig.
     */
    private fun banner(pick: (app.config3.Banners) -> BannerConfig) = banners?.let(pick) ?: BannerConfig()

    // Tenant
    val tenantName: String get() = tenant?.tenantName.orEmpty()
    val streamSettings: String get() = tenant?.appName.orEmpty()
    val minimalAppVersion: String get() = platform?.minimalAppVersion.orEmpty()
    val minimalApiVersion: String get() = platform?.back?.minimalAPIVersion.orEmpty()

    // Server addresses
    fun getHostKey(): String = url(platform?.back?.baseURL)
    fun getHeaderTitle(): String = url(platform?.dsp?.baseURL)
    fun getGoogleKey(): String = url(platform?.dsp?.oAuthBaseURL)
    fun getClientId(): String = url(platform?.analytics?.analyticsPublicUrl)
    fun getIsSharingFlag(): String = url(platform?.subscriptions?.baseURL)
    val isProfileEnabled: String get() = platform?.subscriptions?.configURL.orEmpty()
    val drmLicenseUrl: String get() = platform?.subscriptions?.wsURL.orEmpty()
    /**
     * The subscriptions wsTimeout as given, or 30000 when the platform, its subscriptions or the
     * timeout is absent.
     */
    val cacheTimeout: Long get() = platform?.subscriptions?.wsTimeout ?: 30_000L
    /**
     * Unlike its neighbours, this returns null rather than an empty string when the value is
     * absent.
     */
    fun isLiveStreamFlag(): String? = platform?.back?.searchSchemaId

    // Identity
    val sessionToken: String get() = platform?.dsp?.clientId.orEmpty()
    val redirectUri: String get() = platform?.dsp?.redirectURL.orEmpty()
    val dspTenant: String get() = platform?.dsp?.tenant.orEmpty()
    val isNotificationsEnabled: String get() = redirectUri
    val isNotificationsEnabledGetter: String get() = redirectUri
    val headerTitleLocalized: LocalizedString get() = platform?.dsp?.termsUrl ?: LocalizedString()
    /**
     * The chat bot's url when it is non-blank, else chatUrl from init().
     */
    val privacyUrl: String get() = info?.chatBot?.url?.takeIf { it.isNotBlank() } ?: chatUrl
    val termsUrl: String get() = info?.chatBot?.organizationId.orEmpty()
    val cookiesUrl: String get() = info?.chatBot?.clientId.orEmpty()
    /** The help screen's contacts by language (the tenant configuration's contactInfoLocalized), as the user repository reads them. */
    fun getConfiguration(): app.model.ContactInfoLocalizedLists = (info?.contactInfoLocalizated ?: app.config3.ContactInfoLocalizated())
        .let { app.model.ContactInfoLocalizedLists(it.mail, it.phone, it.whatsapp) }

    // Pages
    @get:JvmName("apiKeyValue") val apiKey: String get() = info?.pageIds?.home?.id.orEmpty()
    /**
     * The property above has its JVM getter renamed, so it and this function can both exist; both
     * return the home page id.
     */
    fun getApiKey(): String = apiKey
    val channelsPageId: String get() = info?.pageIds?.channels?.id.orEmpty()
    val adFormat: String get() = info?.pageIds?.lives?.id.orEmpty()
    val minVolume: String get() = info?.pageIds?.leaguesPage?.id.orEmpty()
    fun minVolume(): String = minVolume

    // Ads
    private val gam: Boolean get() = platform?.ads?.bannerConfiguration?.adServer == AdServerType.GAM
    /**
     * True only when the ad server is exactly GAM, and false when any level is missing. The four
     * members below all return this value.
     */
    val isGamAds: Boolean get() = gam
    /**
     * An "is" property keeps its own name as its JVM getter, which would clash with the function
     * of the same name below, so the getter is renamed.
     */
    @get:JvmName("isGamAdsValue") val isGamAdsGetter: Boolean get() = gam
    fun isGamAdsGetter(): Boolean = gam
    val maxSlots: Boolean get() = gam
    /**
     * An empty list when there is no player ad configuration. The renamed getter lets getAdverts()
     * sit beside it.
     */
    @get:JvmName("advertsValue") val adverts: List<ConfigurationAds> get() = platform?.ads?.adsPlayerConfiguration.orEmpty()
    fun getAdverts(): List<ConfigurationAds> = adverts
    val adsTimeLiveValue: Int get() = platform?.ads?.noPrerollsSeconds ?: -1
    val playerSettings: BannerConfig get() = banner { it.home1 }
    val adSettings: BannerConfig get() = banner { it.home3 }
    val videoSettings: BannerConfig get() = banner { it.home1 }
    val audioSettings: BannerConfig get() = banner { it.home2 }
    val gamSettings: BannerConfig get() = banner { it.explore }
    val newsEnabled: BannerConfig get() = banner { it.container1 }
    fun getAdUnitId(): String = banner { it.myChannel }.adUnitId
    fun getLanguageCode(): String = banner { it.player }.adUnitId
    val cacheDaysValue: Int get() = platform?.analytics?.datamesh?.heartBeatSeconds ?: 60

    // Feature flags
    private fun flag(pick: (FeatureFlags) -> Boolean?) = flags?.let(pick) == true
    /**
     * These three members and isPollEnabled() all read the purchases flag. The renamed getter
     * avoids a clash with the function of the same name.
     */
    @get:JvmName("isOffersEnabledValue") val isOffersEnabledGetter: Boolean get() = flag { it.purchases }
    fun isOffersEnabledGetter(): Boolean = flag { it.purchases }
    val isOffersEnabled: Boolean get() = flag { it.purchases }
    fun isPollEnabled(): Boolean = flag { it.purchases }
    val adRefreshMax: Boolean get() = flag { it.subscriptions }
    fun adRefreshMax(): Boolean = flag { it.subscriptions }
    val adTimeout: Boolean get() = flag { it.ppvPurchases }
    val isVideosSearchEnabled: Boolean get() = flag { it.purchasesPaused }
    val isSearchEnabledGetter: Boolean get() = flag { it.purchasesPaused }
    val isSearchEnabled: Boolean get() = flag { it.purchasesPaused }
    val isPremium: Boolean get() = flag { it.scheduledCountDown }
    @get:JvmName("isMaintenanceModeValue") val isMaintenanceModeGetter: Boolean get() = flag { it.continueWatching }
    fun isMaintenanceModeGetter(): Boolean = flag { it.continueWatching }
    fun getIsMaintenanceMode(): Boolean = flag { it.continueWatching }
    val isMaintenanceMode: Boolean get() = flag { it.continueWatching }
    val isRecommendationsEnabled: Boolean get() = flag { it.onBoardingRecommendedContent }
    /** The My-channel tab and the interaction sheet's my-channel row (part main). */
    val hasMyChannel: Boolean get() = flag { it.myChannel }
    val isSocialEnabled: Boolean get() = flag { it.search }
    fun isSearchResetEnabled(): Boolean = flag { it.search }
    fun isSocialEnabledGetter(): Boolean = flag { it.chatbot }
    fun isPushEnabledGetter(): Boolean = flag { it.onlyRegisteredUsers }
    val isGlobalSearchEnabledGetter: Boolean get() = flag { it.onlyRegisteredUsers }
    val isLoggedIn: Boolean get() = flag { it.onlyRegisteredUsers }
    val isChatEnabledGetter: Boolean get() = flag { it.ssai }
    val isLocationRequiredFlag: Boolean get() = flag { it.ads }
    fun isFavoritesEnabledGetter(): Boolean = flag { it.chromecast }
    val isAutoPlay: Boolean get() = flag { it.profileSectionRecommendedContent }
    val isAutoPlayGetter: Boolean get() = flag { it.profileSectionRecommendedContent }
    val isMenuEnabled: Boolean get() = flag { it.profileSectionNotifications }
    val isLocationRequiredGetter: Boolean get() = flag { it.userProfileConsents }
    val minDuration: Boolean get() = flag { it.profileSectionDevices }
    val isMenuEnabledGetter: Boolean get() = flag { it.profileSectionSupport }
    val isPrivacyConsentRequired: Boolean get() = flag { it.pumpjackEnable }
    val isClarityEnabled: Boolean get() = flag { it.clarity }
}
