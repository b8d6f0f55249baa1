/*
 * Flattens the nested tenant configuration tree into one flat Configuration entity in a single
 * pass, with no state kept between calls. Values are read from the dna.app, customer, android,
 * support, features and kluxed branches, and two values come from the tenant-level names. The ad
 * item list goes through toAdvertsConfigurationList from the ads mapper. Where a source value can
 * be missing, an elvis fallback supplies a fixed default, so the flat entity never receives null
 * for those fields.
 */
package app.adverts

import app.config3.ConfigurationTenant
import es.zenvivex.laligatvott.localData.entities.Configuration
import es.zenvivex.laligatvott.localData.enums.AdServerType

/**
 * Nullable inputs fall back as follows: text to an empty string, whole numbers to -1 and playback
 * speeds to -1f. Feature flags fall back to false, except supportLabel, register, purchases,
 * home1, home3, searchEngine and openByUuid, which default to true. Two numbers use real defaults
 * instead of -1: the session warning total falls back to 90000L and the service check interval to
 * 86400 seconds. Values taken without a fallback are copied exactly as the source holds them.
 * These include the endpoint URLs, support values, kluxed keys and several feature flags.
 */
fun ConfigurationTenant.toConfiguration(): Configuration {
    // Optional branches are reached through safe calls, so a null at any level of a chain yields
    // that field's fallback. For example, with player null, starBitrate becomes -1, playerReferer
    // and the keepPlaying times become empty strings, and every latency speed becomes -1f. With
    // refresh null, the service check still gets 86400. Some targets read branches with other
    // names: the bitmovinOtt app id and origin come from sellatix, dnaApiRetries from the ads
    // branch, and the two dnaLatency retry fields from drmError. isGamAd is true only when the ads
    // server type equals GAM.
    return Configuration(
        mcpApiKey = configuration.dna.app.endpoints.mcpApiKey,
        minimalAppVersion = configuration.dna.app.general.minimalAppVersion,
        appApiKey = configuration.dna.app.appApiKey,
        smpApiUrl = configuration.dna.app.endpoints.smpApiUrl,
        dspApiUrl = configuration.dna.app.endpoints.dspApiUrl,
        tenant = configuration.dna.app.general.tenant,
        mcpApiUrl = configuration.dna.app.endpoints.mcpApiUrl,
        urlWeb = configuration.dna.app.endpoints.urlWeb,
        customerLink = configuration.customer.link ?: "",
        customerTitle = configuration.customer.title ?: "",
        customerSentence = configuration.customer.sentence ?: "",
        androidAppKey = configuration.android.appKey,
        androidAppSecret = configuration.android.appSecret,
        androidAppFlavor = configuration.android.appFlavor,
        adverts = configuration.dna.app.ads.items.toAdvertsConfigurationList(),
        timeClosing = configuration.dna.app.sessionTime.closing,
        timeWarning = configuration.dna.app.sessionTime.warning,
        timeWarningDuration = configuration.dna.app.sessionTime.duration ?: "",
        timeWarningTotal = configuration.dna.app.sessionTime.total ?: 90000L,
        smpTitle = configuration.dna.app.endpoints.smpTitle,
        smpApiKey = configuration.dna.app.api.smpApiKey,
        supportPhone = configuration.support.phone.value,
        supportMail = configuration.support.mail.value,
        supportWhatsapp = configuration.support.whatsapp.value,
        supportMailList = configuration.support.mailList.value,
        supportPhoneList = configuration.support.phoneList.value,
        supportLabel = configuration.support.mailList.label,
        dnaStarBitrate = configuration.dna.app.player?.starBitrate ?: -1,
        dnaPlayerReferer = configuration.dna.app.player?.playerReferer ?: "",
        dnaFingerprintingFrequency = configuration.dna.app.player?.fingerPrinting?.frequencySeconds
            ?: -1,
        dnaFingerprintingDuration = configuration.dna.app.player?.fingerPrinting?.durationSeconds
            ?: -1,
        configurationMessage = configuration.dna.app.general.configurationMessage ?: "",
        tenantTitle = this.tenantName,
        appTitle = this.appName,
        dspApiUrlOauth = configuration.dna.app.api.dspApiUrlOauth,
        bitmovinOttAppId = configuration.dna.app.integrations?.sellatix?.broadcasterName ?: "",
        bitmovinOttOrigin = configuration.dna.app.integrations?.sellatix?.env ?: "",
        tenantVersion = configuration.dna.app.api.tenant.version,
        featureSupportPhoneCall = configuration.features.supportPhoneCall ?: false,
        featureSupportWhatsApp = configuration.features.supportWhatsApp ?: false,
        featureSupportEmail = configuration.features.supportEmail ?: false,
        featureSupportLabel = configuration.features.supportLabel ?: true,
        featureRegister = configuration.features.register ?: true,
        featureGoogleRegister = configuration.features.googleRegister ?: false,
        featureGoogleSignIn = configuration.features.googleSignIn ?: false,
        featurePurchases = configuration.features.purchases ?: true,
        featureHome1 = configuration.features.home1 ?: true,
        featureHome2 = configuration.features.home2 ?: false,
        featureHome3 = configuration.features.home3 ?: true,
        featureSearchEngine = configuration.features.searchEngine ?: true,
        featureFlixId = configuration.features.flixId ?: false,
        featureFoothub = configuration.features.foothub ?: false,
        featureAppleRegister = configuration.features.appleRegister ?: false,
        featureWhatsappNotifications = configuration.features.whatsappNotifications ?: false,
        featureMailNotifications = configuration.features.mailNotifications ?: false,
        featurePushNotifications = configuration.features.pushNotifications,
        featureNotificationsSettings = configuration.features.notificationsSettings,
        featureAppleSignIn = configuration.features.appleSignIn ?: false,
        featureX5 = configuration.features.x5 ?: false,
        featureOpenByUuid = configuration.features.openByUuid ?: true,
        featureOpenDeepLinks = configuration.features.openDeepLinks ?: false,
        isGamAd = configuration.dna.app.ads.server.type == AdServerType.GAM,
        adHomeFirstPosition = configuration.dna.app.ads.server.units.homeFirstPosition,
        adHomeThirdPosition = configuration.dna.app.ads.server.units.homeThirdPosition,
        adMyChannel = configuration.dna.app.ads.server.units.myChannel,
        adHomeMyChannelList = configuration.dna.app.ads.server.units.homeMyChannelList,
        adMyChannelList = configuration.dna.app.ads.server.units.myChannelList,
        adHomeList = configuration.dna.app.ads.server.units.homeList,
        adPlayer = configuration.dna.app.ads.server.units.player,
        adDetail = configuration.dna.app.ads.server.units.detail,
        featureTvNavigationBar = configuration.features.tvNavigationBar,
        featurePlayerContinueWatching = configuration.features.playerContinueWatching,
        featureFirebaseAnalytics = configuration.features.firebaseAnalytics,
        featureRevenuecat = configuration.features.revenuecat,
        featureBitmovinOtt = configuration.features.bitmovinOtt,
        featureSellatix = configuration.dna.app.integrations?.sellatix?.enabled ?: false,
        featureWhoops = configuration.features.whoops ?: false,
        featureHlsForce = configuration.features.hlsForce,
        featureAllIsAvailable = configuration.features.allIsAvailable,
        dnaSecondsUntilHomeRefresh = configuration.dna.app.refresh?.homeRefreshSeconds ?: -1,
        dnaSecondsUntilConfigRefresh = configuration.dna.app.refresh?.configRefreshSeconds ?: -1,
        dnaSecondsUntilServiceCheck = configuration.dna.app.refresh?.checkServiceSeconds ?: 86400,
        dnaDaysUntilConfigForceRefresh = configuration.dna.app.refresh?.configForceDays ?: -1,
        kluxedApiKey = configuration.kluxed.apiKey,
        kluxedApiUrl = configuration.kluxed.apiUrl,
        kluxedApiId = configuration.kluxed.apiId,
        dnaApiTimeoutSeconds = configuration.dna.app.api.tenant.timeoutSeconds,
        dnaApiRetries = configuration.dna.app.ads.apiRetries,
        dnaKeepPlayingTime = configuration.dna.app.player?.keepPlaying?.warningTimeUTC ?: "",
        dnaKeepPlayingDuration = configuration.dna.app.player?.keepPlaying?.warningDurationMinutes
            ?: -1,
        dnaKeepPlayingClosingTime = configuration.dna.app.player?.keepPlaying?.closingTimeUTC
            ?: "",
        dnaLatencyDefaultTargetOffset = configuration.dna.app.player?.latency?.defaultLatency?.targetOffset
            ?: -1,
        dnaLatencyDefaultOffsetAllowed = configuration.dna.app.player?.latency?.defaultLatency?.offsetAllowed
            ?: -1,
        dnaLatencyDefaultMinPlaybackSpeed = configuration.dna.app.player?.latency?.defaultLatency?.minPlaybackSpeed
            ?: -1f,
        dnaLatencyDefaultMaxPlaybackSpeed = configuration.dna.app.player?.latency?.defaultLatency?.maxPlaybackSpeed
            ?: -1f,
        dnaLatencyDefaultTargetBufferBytes = configuration.dna.app.player?.latency?.defaultLatency?.targetBufferBytes
            ?: -1,
        dnaLatencyLowTargetOffset = configuration.dna.app.player?.latency?.lowLatency?.targetOffset
            ?: -1,
        dnaLatencyLowOffsetAllowed = configuration.dna.app.player?.latency?.lowLatency?.offsetAllowed
            ?: -1,
        dnaLatencyLowMinPlaybackSpeed = configuration.dna.app.player?.latency?.lowLatency?.minPlaybackSpeed
            ?: -1f,
        dnaLatencyLowMaxPlaybackSpeed = configuration.dna.app.player?.latency?.lowLatency?.maxPlaybackSpeed
            ?: -1f,
        dnaLatencyLowTargetBufferBytes = configuration.dna.app.player?.latency?.lowLatency?.targetBufferBytes
            ?: -1,
        dnaLatencyBitDefaultTargetOffset = configuration.dna.app.player?.bitmovinLatency?.defaultLatency?.targetOffset
            ?: -1,
        dnaLatencyBitDefaultOffsetAllowed = configuration.dna.app.player?.bitmovinLatency?.defaultLatency?.offsetAllowed
            ?: -1,
        dnaLatencyBitDefaultMinPlaybackSpeed = configuration.dna.app.player?.bitmovinLatency?.defaultLatency?.minPlaybackSpeed
            ?: -1f,
        dnaLatencyBitDefaultMaxPlaybackSpeed = configuration.dna.app.player?.bitmovinLatency?.defaultLatency?.maxPlaybackSpeed
            ?: -1f,
        dnaLatencyBitLowTargetOffset = configuration.dna.app.player?.bitmovinLatency?.lowLatency?.targetOffset
            ?: -1,
        dnaLatencyBitLowOffsetAllowed = configuration.dna.app.player?.bitmovinLatency?.lowLatency?.offsetAllowed
            ?: -1,
        dnaLatencyBitLowMinPlaybackSpeed = configuration.dna.app.player?.bitmovinLatency?.lowLatency?.minPlaybackSpeed
            ?: -1f,
        dnaLatencyBitLowMaxPlaybackSpeed = configuration.dna.app.player?.bitmovinLatency?.lowLatency?.maxPlaybackSpeed
            ?: -1f,
        dnaLatencyRetries = configuration.dna.app.player?.drmError?.retries
            ?: -1,
        dnaLatencyWaitingTime = configuration.dna.app.player?.drmError?.waitingSeconds
            ?: -1
    )
}
