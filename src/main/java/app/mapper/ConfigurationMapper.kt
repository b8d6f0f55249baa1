/*
 * Converts the remote configuration DTO tree into the app's configuration models. Conversion
 * starts at toConfigurationTenant and descends through toConfigInformation, toParams and
 * toPlatform into one mapper per section. Every function is a top-level pure conversion with no
 * shared state, so the order of calls does not matter. Sections the DTO marks optional are mostly
 * replaced by defaults: empty strings, -1 for numbers, and a fixed true or false for feature
 * flags. This lets callers test values instead of nulls. Within Platform, betConfiguration and
 * refreshRates are the exceptions and stay null when absent.
 */
package app.mapper

import app.config3.AdsConfig
import app.config3.AnalyticsConfig2
import app.config3.ApiConfig
import app.config3.BannerConfig
import app.config3.BannerConfiguration
import app.config3.Banners
import app.config3.BetConfiguration
import app.config3.BroadcasterConfig
import app.config3.ChatBot
import app.config3.ConfigInformation
import app.config3.ConfigurationTenant
import app.config3.ContactInfo
import app.config3.ContactInfoLocalizated
import app.config3.Datamesh
import app.config3.Drm
import app.config3.DrmError
import app.config3.Dsp
import app.config3.FeatureFlags
import app.config3.FingerPrinting
import app.config3.KeepPlaying
import app.config3.Latency
import app.config3.LatencyConfig
import app.config3.PageId
import app.config3.PageIds
import app.config3.Params
import app.config3.Platform
import app.config3.PlayerConfiguration
import app.config3.RefreshRates
import app.config3.SubscriptionsConfig
import app.model.LocalizedString2
import es.zenvivex.laligatvott.localData.entities.LocalizedString
import es.zenvivex.laligatvott.localData.entities.configuration.AdUnits
import es.zenvivex.laligatvott.localData.entities.configuration.ConfigurationAds
import es.zenvivex.laligatvott.localData.enums.AdServerType
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.AdUnitsDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.AdsDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.AnalyticsDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.BackDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.BannerConfigurationDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.BannerDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.BannersDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.BetConfigDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ChatBotDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigInformationDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigurationAdsDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigurationTenantDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ContactInfoDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ContactInfoLocalizedDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.DatameshDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.DrmDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.DrmErrorDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.DspDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.FeatureFlagsDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.FingerPrintingDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.KeepPlayingDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LatencyConfigDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LatencyDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.LocalizedStringDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.PageIdDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.PageIdsDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ParamsDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.PlatformDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.PlayerConfigurationDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.RefreshRatesDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.SubscriptionsDto
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.SellatixDto

/**
 * Builds the LocalizedString2 model, whereas toLocalizedString builds the localData
 * LocalizedString. A null DTO gives spanishString "" and englishString null. The English text is
 * copied as is, so it stays null when the DTO has none.
 */
fun toStringPair(dto: LocalizedStringDto?): LocalizedString2 {
  return LocalizedString2(
    spanishString = dto?.spanishString.orEmpty(),
    englishString = dto?.englishString
  )
}

/**
 * id and path are copied unchanged. A missing name becomes LocalizedString() from that class's own
 * defaults, not an empty toLocalizedString result.
 */
fun toPageId(dto: PageIdDto): PageId {
  return PageId(
    id = dto.id,
    path = dto.path,
    name = dto.name?.let { toLocalizedString(it) } ?: LocalizedString()
  )
}

/**
 * home, channels and lives are required and go straight to toPageId. customPage and leaguesPage
 * fall back to a PageId with empty id, empty path and a default LocalizedString. Callers can
 * therefore spot an unconfigured page by its empty id.
 */
fun toPageIds(dto: PageIdsDto): PageIds {
  return PageIds(
    home = toPageId(dto.home),
    channels = toPageId(dto.channels),
    lives = toPageId(dto.lives),
    customPage = dto.customPage?.let { toPageId(it) } ?: PageId("", "", LocalizedString()),
    leaguesPage = dto.leaguesPage?.let { toPageId(it) } ?: PageId("", "", LocalizedString())
  )
}

fun toParams(dto: ParamsDto): Params {
  return Params(
    platform = toPlatform(dto.platformDto)
  )
}

/**
 * dsp, ads, back, subscriptions and drm must be non-null in the DTO, and their mappers take them
 * directly. playerConfiguration and analytics are passed even when null, because their mappers
 * build defaults. betConfig and refreshRates are mapped only when present and otherwise left null.
 */
fun toPlatform(dto: PlatformDto): Platform {
  return Platform(
    minimalAppVersion = dto.minimalAppVersion,
    dsp = toDsp(dto.dsp),
    ads = toAds(dto.ads),
    back = toBack(dto.back),
    subscriptions = toSubscriptions(dto.subscriptions),
    drm = toDrm(dto.drm),
    playerConfiguration = toPlayerConfiguration(dto.playerConfiguration),
    analytics = toAnalytics(dto.analytics),
    betConfiguration = dto.betConfig?.let { toBetConfig(it) },
    refreshRates = dto.refreshRates?.let { toRefreshRates(it) }
  )
}

/**
 * A null DTO still yields a full configuration: starBitrate 0, empty strings, sellatix disabled and
 * -1 sentinels in every nested section. bitmovinLatency goes through the same mapping as latency.
 */
fun toPlayerConfiguration(dto: PlayerConfigurationDto?): PlayerConfiguration {
  return PlayerConfiguration(
    starBitrate = dto?.starBitrate ?: 0,
    playerReferer = dto?.referer.orEmpty(),
    sellatix = toSellatix(dto?.sellatix),
    fingerPrinting = dto?.fingerPrinting?.let { toFingerPrinting(it) } ?: FingerPrinting(),
    latency = dto?.latency?.let { toLatency(it) } ?: Latency(),
    bitmovinLatency = dto?.bitmovinLatency?.let { toLatency(it) } ?: Latency(),
    keepPlaying = toKeepPlaying(dto?.keepPlaying),
    drmError = toDrmError(dto?.drmError)
  )
}

/**
 * Missing values become -1, except checkServiceSeconds, which defaults to 86400 seconds, that is
 * 24 hours. For example, a DTO with only homeRefreshSeconds = 30 maps to 30, -1, 86400, -1.
 */
fun toRefreshRates(dto: RefreshRatesDto): RefreshRates {
  return RefreshRates(
    homeRefreshSeconds = dto.homeRefreshSeconds ?: -1,
    configRefreshSeconds = dto.configRefreshSeconds ?: -1,
    checkServiceSeconds = dto.checkServiceSeconds ?: 86400,
    configForceDays = dto.configForceDays ?: -1
  )
}

/**
 * Copies the five subscription fields unchanged; no defaults are applied.
 */
fun toSubscriptions(dto: SubscriptionsDto): SubscriptionsConfig {
  return SubscriptionsConfig(
    baseURL =  dto.baseURL,
    configURL = dto.configURL,
    paymentGateways = dto.paymentGateways,
    wsURL = dto.wsURL,
    wsTimeout = dto.wsTimeout
  )
}

/**
 * Shared by toPlayerConfiguration and toBetConfig. A null DTO yields a disabled BroadcasterConfig
 * with empty name and env.
 */
fun toSellatix(dto: SellatixDto?): BroadcasterConfig {
  return BroadcasterConfig(
    enabled = dto?.enabled ?: false,
    broadcasterName = dto?.broadcasterName.orEmpty(),
    env = dto?.env.orEmpty()
  )
}

/**
 * The match is case-insensitive because lowercase() is applied first, so "GAM" or "Gam" gives GAM.
 * Null, empty or any unrecognised value falls back to ADBUTLER, so this never fails.
 */
fun toAdServerType(adServer: String?): AdServerType {
  return when (adServer?.lowercase().orEmpty()) {
    "adbutler" -> AdServerType.ADBUTLER
    "gam" -> AdServerType.GAM
    else -> AdServerType.ADBUTLER
  }
}

/**
 * A null DTO or missing list of units gives an empty lives or vods value instead of null.
 */
fun toAdUnits(dto: AdUnitsDto?): AdUnits {
  return AdUnits(
    lives = dto?.lives.orEmpty(),
    vods = dto?.vods.orEmpty()
  )
}

/**
 * noPrerollsSeconds defaults to -1. A banner configuration is always built, even from a null DTO,
 * and a missing player-ads list becomes an empty list.
 */
fun toAds(dto: AdsDto): AdsConfig {
  return AdsConfig(
    noPrerollsSeconds = dto.noPrerollsSeconds ?: -1,
    bannerConfiguration = toBannerConfiguration(dto.bannerConfigurationDto),
    adsPlayerConfiguration = toConfigurationAdsList(dto.adsPlayerConfigurationDto)
  )
}

/**
 * A null DTO still produces a full config with empty keys and URLs. It also gets a Datamesh whose
 * publicUrl is "" and whose heartBeatSeconds is -1.
 */
fun toAnalytics(dto: AnalyticsDto?): AnalyticsConfig2 {
  return AnalyticsConfig2(
    youboraAccountId = dto?.youboraAccountId.orEmpty(),
    pumpjackKey = dto?.pumpjackKey.orEmpty(),
    analyticsPublicUrl = dto?.analyticsPublicUrl.orEmpty(),
    datamesh = toDatamesh(dto?.datamesh)
  )
}

/**
 * Copies the backend URL, API version bounds and search schema id unchanged.
 */
fun toBack(dto: BackDto): ApiConfig {
  return ApiConfig(
    baseURL =  dto.baseURL,
    minimalAPIVersion = dto.minimalAPIVersion,
    currentAPIVersion = dto.currentAPIVersion,
    searchSchemaId = dto.searchSchemaId,
  )
}

/**
 * A missing banner slot yields empty adUnitId and customPos, so callers detect an unconfigured
 * slot by emptiness rather than null.
 */
fun toBanner(dto: BannerDto?): BannerConfig {
  return BannerConfig(
    adUnitId = dto?.adUnitId.orEmpty(),
    customPos = dto?.customPos.orEmpty()
  )
}

/**
 * With a null DTO the server type becomes ADBUTLER and all banner slots are empty.
 */
fun toBannerConfiguration(dto: BannerConfigurationDto?): BannerConfiguration {
  return BannerConfiguration(
    adServer = toAdServerType(dto?.adServerDto),
    banners = toBanners(dto?.bannersDto)
  )
}

/**
 * All eight slots are always present in the result, each mapped independently through toBanner.
 */
fun toBanners(dto: BannersDto?): Banners {
  return Banners(
    home1 = toBanner(dto?.home1),
    home2 = toBanner(dto?.home2),
    home3 = toBanner(dto?.home3),
    player = toBanner(dto?.player),
    explore = toBanner(dto?.explore),
    container1 = toBanner(dto?.container1),
    container2 = toBanner(dto?.container2),
    myChannel = toBanner(dto?.myChannel)
  )
}

/**
 * Only the sellatix section is carried over; a missing one becomes a disabled BroadcasterConfig.
 */
fun toBetConfig(dto: BetConfigDto): BetConfiguration {
  return BetConfiguration(
    sellatix =  toSellatix(dto.sellatix)
  )
}

/**
 * Each null value becomes "". clientId is filled from the DTO's clientName field.
 */
fun toChatBot(dto: ChatBotDto): ChatBot {
    return ChatBot(
        url =  dto.url?.orEmpty() ?: "",
        organizationId = dto.organizationId?.orEmpty() ?: "",
        clientId = dto.clientName?.orEmpty() ?: ""
    )
}

/**
 * params, featureFlags, pageIds and contactInfo are required. A missing localized contact becomes
 * ContactInfoLocalizated() with that class's defaults. A missing chatbot becomes a ChatBot with
 * three empty strings, the same result toChatBot gives for an all-null DTO.
 */
fun toConfigInformation(dto: ConfigInformationDto): ConfigInformation {
    return ConfigInformation(
      params = toParams(dto.params),
      featureFlags = toFeatureFlags(dto.featureFlags),
      pageIds = toPageIds(dto.pageIds),
      contactInfo = toContactInfo(dto.contactInfo),
      contactInfoLocalizated = dto.contactInfoLocalized?.let { toContactInfoLocalized(it) } ?: ContactInfoLocalizated(),
      chatBot = dto.chatbot?.let { toChatBot(it) } ?: ChatBot("", "", "")
    )
}

/**
 * adServer is kept as raw text, with null mapped to "", and is not converted through
 * toAdServerType. Only the banner configuration's server goes through that conversion.
 */
fun toConfigurationAds(dto: ConfigurationAdsDto): ConfigurationAds {
  return ConfigurationAds(
    position = dto.position,
    url = dto.url,
    type = dto.type,
    adServer = dto.adServer.orEmpty(),
    adUnits = toAdUnits(dto.adUnits)
  )
}

/**
 * Preserves the order of the DTO list; a null list becomes an empty list.
 */
fun toConfigurationAdsList(dto: List<ConfigurationAdsDto>?): List<ConfigurationAds> {
  return dto?.map { configurationAdsDto -> toConfigurationAds(configurationAdsDto) } ?: emptyList()
}


/**
 * Entry point for a whole tenant. Tenant and app names are copied, and the nested configuration
 * goes through toConfigInformation.
 */
fun toConfigurationTenant(dto: ConfigurationTenantDto): ConfigurationTenant {
  return ConfigurationTenant(
    tenantName = dto.tenantName,
    appName = dto.appName,
    configuration = toConfigInformation(dto.configuration)
  )
}

/**
 * Copies mail, phone and whatsapp with no null handling, unlike toContactInfoLocalized.
 */
fun toContactInfo(dto: ContactInfoDto): ContactInfo {
  return ContactInfo(
    mail = dto.mail,
    phone = dto.phone,
    whatsapp = dto.whatsapp
  )
}

/**
 * The DTO's email field fills mail. Each null value becomes "".
 */
fun toContactInfoLocalized(dto: ContactInfoLocalizedDto): ContactInfoLocalizated {
  return ContactInfoLocalizated(
    mail =  dto.email.orEmpty(),
    phone =  dto.phone.orEmpty(),
    whatsapp = dto.whatsapp.orEmpty()
  )
}

/**
 * A null DTO gives an empty publicUrl and a heartBeatSeconds of -1.
 */
fun toDatamesh(dto: DatameshDto?): Datamesh {
  return Datamesh(
    publicUrl = dto?.publicUrl.orEmpty(),
    heartBeatSeconds = dto?.heartBeatSeconds ?: -1
  )
}

fun toDrm(dto: DrmDto): Drm {
  return Drm(
    nagraTenantId = dto.nagraTenantId
  )
}

/**
 * retries and waitingSeconds default to -1 each when absent or when the whole DTO is null.
 */
fun toDrmError(dto: DrmErrorDto?): DrmError {
  return DrmError(
    retries = dto?.retries ?: -1,
    waitingSeconds = dto?.waitingSeconds ?: -1
  )
}

/**
 * All identity-provider fields are copied unchanged. termsUrl is required and is converted with
 * toLocalizedString.
 */
fun toDsp(dto: DspDto): Dsp {
  return Dsp(
    baseURL = dto.baseURL,
    clientId = dto.clientId,
    tenant = dto.tenant,
    redirectURL = dto.redirectURL,
    globalTVClientId = dto.globalTVClientId,
    globalAppsClientId = dto.globalAppsClientId,
    platform = dto.platform,
    bradeVikClientId = dto.bradeVikClientId,
    oAuthBaseURL = dto.oAuthBaseURL,
    termsUrl = toLocalizedString(dto.termsUrl)
  )
}

/**
 * Most flags are copied unchanged. Flags with an elvis default fall back to true for
 * onBoardingRecommendedContent, youbora, hasPlayButton, onboardingSkipButton and tealium, and to
 * false for the rest. Two source names differ from the model: analyticsPumpjack feeds
 * pumpjackEnable, and skipButton feeds onboardingSkipButton.
 */
fun toFeatureFlags(dto: FeatureFlagsDto): FeatureFlags {
  return FeatureFlags(
    profileSectionRecommendedContent = dto.profileSectionRecommendedContent,
    profileSectionActivateSmartTv = dto.profileSectionActivateSmartTv,
    profileSectionNotifications = dto.profileSectionNotifications,
    profileSectionDevices = dto.profileSectionDevices,
    profileSectionSupport = dto.profileSectionSupport,
    profileSectionConfiguration = dto.profileSectionConfiguration,
    profileSectionMyChannel = dto.profileSectionMyChannel,
    onBoardingRecommendedContent = dto.onBoardingRecommendedContent ?: true,
    onlyRegisteredUsers = dto.onlyRegisteredUsers,
    containerNavigation = dto.containerNavigation,
    mySpace = dto.mySpace,
    devices = dto.devices,
    sports = dto.sports,
    channels = dto.channels,
    epg = dto.epg,
    epgCarouselNavigation = dto.epgCarouselNavigation,
    scheduled = dto.scheduled,
    search = dto.search,
    userProfileFavouriteSport = dto.userProfileFavouriteSport,
    userProfileFavouriteTeam = dto.userProfileFavouriteTeam,
    userProfileActivateTV = dto.userProfileActivateTV,
    userProfileConsents = dto.userProfileConsents,
    channelList = dto.channelList,
    myChannel = dto.myChannel,
    profileFavouriteSports = dto.profileFavouriteSports,
    profileFavouriteTeams = dto.profileFavouriteTeams,
    subscriptions = dto.subscriptions,
    purchases = dto.purchases,
    purchasesPaused = dto.purchasesPaused,
    ppvPurchases = dto.ppvPurchases,
    timeshiftAvailable = dto.timeshiftAvailable,
    ads = dto.ads,
    chromecast = dto.chromecast,
    youbora = dto.youbora ?: true,
    pumpjackEnable = dto.analyticsPumpjack ?: false,
    oneTrust = dto.oneTrust ?: false,
    scheduledCountDown = dto.scheduledCountDown ?: false,
    continueWatching = dto.continueWatching ?: false,
    hasPlayButton = dto.hasPlayButton ?: true,
    urlLatency =  dto.urlLatency ?: false,
    ssai = dto.ssai ?: false,
    onboardingSkipButton = dto.skipButton ?: true,
    tealium = dto.tealium ?: true,
    chatbot = dto.chatbot ?: false,
    clarity = dto.clarity ?: false
  )
}

/**
 * Both durations default to -1 when missing or when the DTO is null.
 */
fun toFingerPrinting(dto: FingerPrintingDto?): FingerPrinting {
  return FingerPrinting(
    durationSeconds = dto?.durationSeconds ?: -1,
    frequencySeconds = dto?.frequencySeconds ?: -1
  )
}

/**
 * Warning and closing times stay as strings, "" when missing. warningDurationMinutes defaults to
 * -1.
 */
fun toKeepPlaying(dto: KeepPlayingDto?): KeepPlaying {
  return KeepPlaying(
    warningTimeUTC = dto?.warningTimeUTC.orEmpty(),
    warningDurationMinutes =  dto?.warningDurationMinutes ?: -1,
    closingTimeUTC = dto?.closingTimeUTC.orEmpty()
  )
}

/**
 * defaultLatency and lowLatency are handled independently. A missing one becomes LatencyConfig()
 * from that class's defaults, not the -1 values toLatencyConfig(null) would give.
 */
fun toLatency(dto: LatencyDto?): Latency {
  return Latency(
    defaultLatency = dto?.defaultLatency?.let { toLatencyConfig(it) } ?: LatencyConfig(),
    lowLatency = dto?.lowLatency?.let { toLatencyConfig(it) } ?: LatencyConfig()
  )
}

/**
 * Integer fields default to -1 and the playback speeds to -1f. For example, a DTO with only
 * maxPlaybackSpeed = 1.2 gives -1, -1, -1f, 1.2f, -1.
 */
fun toLatencyConfig(dto: LatencyConfigDto?): LatencyConfig {
  return LatencyConfig(
    targetOffset = dto?.targetOffset ?: -1,
    offsetAllowed = dto?.offsetAllowed ?: -1,
    minPlaybackSpeed = dto?.minPlaybackSpeed ?: -1f,
    maxPlaybackSpeed = dto?.maxPlaybackSpeed ?: -1f,
    targetBufferBytes = dto?.targetBufferBytes ?: -1
  )
}

/**
 * Requires a non-null DTO, unlike toStringPair. The Spanish text becomes "" when null, and the
 * English text is copied as is.
 */
fun toLocalizedString(dto: LocalizedStringDto): LocalizedString {
  return LocalizedString(
    englishString = dto.englishString,
    spanishString = dto.spanishString.orEmpty()
  )
}
