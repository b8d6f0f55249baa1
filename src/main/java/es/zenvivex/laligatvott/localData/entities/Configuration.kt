/*
 * Holds one set of app settings in a single serializable object: service URLs and ids,
 * customer-service contacts, page ids, player offset, speed and buffer values in a plain group, a
 * low group and two bm-prefixed groups, timing values, feature flags and eight BannerConfig slots.
 * It is not a data class, so equals, hashCode and toString are written out by hand, and each walks
 * the constructor properties in declaration order. The three methods must cover the same property
 * set. A property left out of equals is ignored when comparing, and one hashed but not compared
 * would let equal objects get different hashes.
 */
package es.zenvivex.laligatvott.localData.entities

import app.config3.BannerConfig
import java.io.Serializable

/**
 * Every property is a non-null constructor property, so equals and hashCode need no null checks.
 * All are var except clarity, so most fields can change after construction, and changing one on an
 * instance already stored as a HashMap key or in a HashSet leaves it under its old hash. ssai
 * defaults to false, but parameters follow it, so a caller can only omit it when the arguments
 * after it are passed by name. Java serialization through Serializable also needs every referenced
 * object to be serializable, including the maps, the list and the LocalizedString,
 * AdvertsConfiguration and BannerConfig values.
 */
class Configuration(
        var urlBaseDsp: String,
        var minimalApiVersion: String,
        var minimalAppVersion: String,
        var bradeVikClientId: String,
        var dspOauthBaseUrl: String,
        var backendUrl: String,
        var tenant: String,
        var redirectUrl: String,
        var mailCustomerService: String,
        var phoneCustomerService: String,
        var whatsappCustomerService: String,
        var mailCustomerServiceList: Map<String, String>,
        var phoneCustomerServiceList: Map<String, String>,
        var whatsappCustomerServiceList: Map<String, String>,
        var advertsConfigurations: List<AdvertsConfiguration>,
        var subscriptionsConfigURL: String,
        var subscriptionBaseUrl: String,
        var subscriptionWSUrl: String,
        var subscriptionWSTimeout: Long,
        var termsUrl: LocalizedString,
        var pumpjackKey: String,
        var homePageId: String,
        var channelsPageId: String,
        var livesPageId: String,
        var customPagesId: String,
        var leaguesPageId: String,
        var customPageName: LocalizedString,
        var starBitrate: Int,
        var playerReferer: String,
        var searchSchemaId: String,
        var fingerPrintingFrequency: Int,
        var fingerPrintingDuration: Int,
        var defaultTargetOffset: Int,
        var defaultOffsetAllowed: Int,
        var defaultMinPlaybackSpeed: Float,
        var defaultMaxPlaybackSpeed: Float,
        var defaultTargetBufferBytes: Int,
        var lowTargetOffset: Int,
        var lowOffsetAllowed: Int,
        var lowMinPlaybackSpeed: Float,
        var lowMaxPlaybackSpeed: Float,
        var lowTargetBufferBytes: Int,
        var bmDefaultTargetOffset: Int,
        var bmDefaultOffsetAllowed: Int,
        var bmDefaultMinPlaybackSpeed: Float,
        var bmDefaultMaxPlaybackSpeed: Float,
        var bmLowLatencyTargetOffset: Int,
        var bmLowLatencyOffsetAllowed: Int,
        var bmLowLatencyMinPlaybackSpeed: Float,
        var bmLowLatencyMaxPlaybackSpeed: Float,
        var warningTimeUTC: String,
        var warningDurationMinutes: Int,
        var closingTimeUTC: String,
        var drmErrorRetries: Int,
        var drmErrorWaitingSeconds: Int,
        var homeRefreshSeconds: Int,
        var configRefreshSeconds: Int,
        var checkServiceSeconds: Int,
        var configForceDays: Int,
        var tenantName: String,
        var appName: String,
        var youboraId: String,
        var tappBroadcasterName: String,
        var sellatixEnv: String,
        var analyticsPublicUrl: String,
        var activateSmartTv: Boolean,
        var notifications: Boolean,
        var devices: Boolean,
        var search: Boolean,
        var channels: Boolean,
        var epg: Boolean,
        var epgCarouselNavigation: Boolean,
        var scheduled: Boolean,
        var support: Boolean,
        var configuration: Boolean,
        var subscriptions: Boolean,
        var onlyRegisteredUsers: Boolean,
        var purchases: Boolean,
        var purchasesPaused: Boolean,
        var ppvPurchases: Boolean,
        var recommendedContent: Boolean,
        var myChannel: Boolean,
        var onboardingRecommendedContent: Boolean,
        var onboardingSkipButton: Boolean,
        var timeshiftAvailable: Boolean,
        var chromecast: Boolean,
        var playButton: Boolean,
        var urlLatency: Boolean,
        var isGAM_banner: Boolean,
        var home1Banner: BannerConfig,
        var home2Banner: BannerConfig,
        var home3Banner: BannerConfig,
        var exploreBanner: BannerConfig,
        var myChannelBanner: BannerConfig,
        var playerBanner: BannerConfig,
        var container1Banner: BannerConfig,
        var container2Banner: BannerConfig,
        var hasYoubora: Boolean,
        var pumpjackEnable: Boolean,
        var oneTrust: Boolean,
        var hasScheduledCountDown: Boolean,
        var sellatixEnabled: Boolean,
        var continueWatchingEnabled: Boolean,
        var hearbeatAnalytics: Int,
        var noPrerollsSeconds: Int,
        var ssai: Boolean = false,
        var hasTealium: Boolean,
        var chatbot: Boolean,
        var chatbot_url: String,
        var chatbot_organizationId: String,
        var chatbot_clientId: String,
        val clarity: Boolean,
) : Serializable {
    // Returns true only when other is a Configuration whose properties all match this one. It
    // checks them one by one in declaration order and returns false at the first difference, so
    // the order affects only how soon a mismatch is found, not the result. Strings, maps, lists
    // and the nested objects are compared with !=, which calls their equals, while Int, Long and
    // Boolean compare by value.
    override fun equals(other: Any?): Boolean {
        // Same reference: skip the field-by-field walk.
        if (this === other) return true
        // The is-check also rejects null, and after it other is smart-cast to Configuration so its
        // properties can be read. The class is not open, so no subclass can make this check
        // asymmetric.
        if (other == null || other !is Configuration) return false
        // Strings compare by content, so two instances built from separately parsed text still
        // match.
        if (urlBaseDsp != other.urlBaseDsp) return false
        if (minimalApiVersion != other.minimalApiVersion) return false
        if (minimalAppVersion != other.minimalAppVersion) return false
        if (bradeVikClientId != other.bradeVikClientId) return false
        if (dspOauthBaseUrl != other.dspOauthBaseUrl) return false
        if (backendUrl != other.backendUrl) return false
        if (tenant != other.tenant) return false
        if (redirectUrl != other.redirectUrl) return false
        if (mailCustomerService != other.mailCustomerService) return false
        if (phoneCustomerService != other.phoneCustomerService) return false
        if (whatsappCustomerService != other.whatsappCustomerService) return false
        // Map equality compares entries and ignores insertion order, so {es=a, en=b} equals {en=b,
        // es=a}.
        if (mailCustomerServiceList != other.mailCustomerServiceList) return false
        if (phoneCustomerServiceList != other.phoneCustomerServiceList) return false
        if (whatsappCustomerServiceList != other.whatsappCustomerServiceList) return false
        // List equality is order-sensitive and calls each element's equals, so the same adverts in
        // a different order make the objects unequal.
        if (advertsConfigurations != other.advertsConfigurations) return false
        if (subscriptionsConfigURL != other.subscriptionsConfigURL) return false
        if (subscriptionBaseUrl != other.subscriptionBaseUrl) return false
        if (subscriptionWSUrl != other.subscriptionWSUrl) return false
        // The Long timeout is compared by value, so 30000L equals 30000L.
        if (subscriptionWSTimeout != other.subscriptionWSTimeout) return false
        // Delegates to LocalizedString's own equals.
        if (termsUrl != other.termsUrl) return false
        if (pumpjackKey != other.pumpjackKey) return false
        if (homePageId != other.homePageId) return false
        if (channelsPageId != other.channelsPageId) return false
        if (livesPageId != other.livesPageId) return false
        if (customPagesId != other.customPagesId) return false
        if (leaguesPageId != other.leaguesPageId) return false
        if (customPageName != other.customPageName) return false
        if (starBitrate != other.starBitrate) return false
        if (playerReferer != other.playerReferer) return false
        if (searchSchemaId != other.searchSchemaId) return false
        if (fingerPrintingFrequency != other.fingerPrintingFrequency) return false
        if (fingerPrintingDuration != other.fingerPrintingDuration) return false
        if (defaultTargetOffset != other.defaultTargetOffset) return false
        if (defaultOffsetAllowed != other.defaultOffsetAllowed) return false
        // Floats use compareTo rather than !=, which gives the total order of Float.compare: NaN
        // matches NaN, and 0.0f differs from -0.0f. That agrees with Float.hashCode in hashCode,
        // which hashes the raw bits, so equal objects keep equal hashes. The same holds for the
        // other seven speed values below.
        if (defaultMinPlaybackSpeed.compareTo(other.defaultMinPlaybackSpeed) != 0) return false
        if (defaultMaxPlaybackSpeed.compareTo(other.defaultMaxPlaybackSpeed) != 0) return false
        if (defaultTargetBufferBytes != other.defaultTargetBufferBytes) return false
        if (lowTargetOffset != other.lowTargetOffset) return false
        if (lowOffsetAllowed != other.lowOffsetAllowed) return false
        if (lowMinPlaybackSpeed.compareTo(other.lowMinPlaybackSpeed) != 0) return false
        if (lowMaxPlaybackSpeed.compareTo(other.lowMaxPlaybackSpeed) != 0) return false
        if (lowTargetBufferBytes != other.lowTargetBufferBytes) return false
        // The bm-prefixed offsets and speeds form their own group, checked separately from the
        // plain and low groups above, and a change in any one of these eight values makes the
        // objects unequal.
        if (bmDefaultTargetOffset != other.bmDefaultTargetOffset) return false
        if (bmDefaultOffsetAllowed != other.bmDefaultOffsetAllowed) return false
        if (bmDefaultMinPlaybackSpeed.compareTo(other.bmDefaultMinPlaybackSpeed) != 0) return false
        if (bmDefaultMaxPlaybackSpeed.compareTo(other.bmDefaultMaxPlaybackSpeed) != 0) return false
        if (bmLowLatencyTargetOffset != other.bmLowLatencyTargetOffset) return false
        if (bmLowLatencyOffsetAllowed != other.bmLowLatencyOffsetAllowed) return false
        if (bmLowLatencyMinPlaybackSpeed.compareTo(other.bmLowLatencyMinPlaybackSpeed) != 0) return false
        if (bmLowLatencyMaxPlaybackSpeed.compareTo(other.bmLowLatencyMaxPlaybackSpeed) != 0) return false
        // Time strings are compared as text, so two values naming the same instant in different
        // formats count as different.
        if (warningTimeUTC != other.warningTimeUTC) return false
        if (warningDurationMinutes != other.warningDurationMinutes) return false
        if (closingTimeUTC != other.closingTimeUTC) return false
        // Int counts such as retries and the second or minute values compare by exact value, and 0
        // is treated like any other value.
        if (drmErrorRetries != other.drmErrorRetries) return false
        if (drmErrorWaitingSeconds != other.drmErrorWaitingSeconds) return false
        if (homeRefreshSeconds != other.homeRefreshSeconds) return false
        if (configRefreshSeconds != other.configRefreshSeconds) return false
        if (checkServiceSeconds != other.checkServiceSeconds) return false
        if (configForceDays != other.configForceDays) return false
        if (tenantName != other.tenantName) return false
        if (appName != other.appName) return false
        if (youboraId != other.youboraId) return false
        if (tappBroadcasterName != other.tappBroadcasterName) return false
        if (sellatixEnv != other.sellatixEnv) return false
        if (analyticsPublicUrl != other.analyticsPublicUrl) return false
        // From here on the feature flags are Booleans compared by value, so one flipped flag is
        // enough to make two configurations unequal.
        if (activateSmartTv != other.activateSmartTv) return false
        if (notifications != other.notifications) return false
        if (devices != other.devices) return false
        if (search != other.search) return false
        if (channels != other.channels) return false
        if (epg != other.epg) return false
        if (epgCarouselNavigation != other.epgCarouselNavigation) return false
        if (scheduled != other.scheduled) return false
        if (support != other.support) return false
        // This is the Boolean property that shares the class's name, not another Configuration
        // object.
        if (configuration != other.configuration) return false
        if (subscriptions != other.subscriptions) return false
        if (onlyRegisteredUsers != other.onlyRegisteredUsers) return false
        if (purchases != other.purchases) return false
        if (purchasesPaused != other.purchasesPaused) return false
        if (ppvPurchases != other.ppvPurchases) return false
        if (recommendedContent != other.recommendedContent) return false
        if (myChannel != other.myChannel) return false
        if (onboardingRecommendedContent != other.onboardingRecommendedContent) return false
        if (onboardingSkipButton != other.onboardingSkipButton) return false
        if (timeshiftAvailable != other.timeshiftAvailable) return false
        if (chromecast != other.chromecast) return false
        if(playButton != other.playButton) return false
        if(urlLatency != other.urlLatency) return false
        if(isGAM_banner != other.isGAM_banner) return false
        // Each banner slot compares through BannerConfig's equals. Slots are matched by position,
        // so swapping two banners makes the objects unequal.
        if(home1Banner != other.home1Banner) return false
        if(home2Banner != other.home2Banner) return false
        if(home3Banner != other.home3Banner) return false
        if(exploreBanner != other.exploreBanner) return false
        if(myChannelBanner != other.myChannelBanner) return false
        if(playerBanner != other.playerBanner) return false
        if(container1Banner != other.container1Banner) return false
        if(container2Banner != other.container2Banner) return false
        if(hasYoubora != other.hasYoubora) return false
        if(pumpjackEnable != other.pumpjackEnable) return false
        if(oneTrust != other.oneTrust) return false
        if(hasScheduledCountDown != other.hasScheduledCountDown) return false
        if(sellatixEnabled != other.sellatixEnabled) return false
        if(continueWatchingEnabled != other.continueWatchingEnabled) return false
        if(hearbeatAnalytics != other.hearbeatAnalytics) return false
        if(noPrerollsSeconds != other.noPrerollsSeconds) return false
        // ssai takes part even though it has a default, so an instance built without it differs
        // from one built with ssai = true.
        if(ssai != other.ssai) return false
        if(hasTealium != other.hasTealium) return false
        if(chatbot != other.chatbot) return false
        // The three chatbot strings are compared by content even when chatbot is false, so
        // settings that go unused still decide equality.
        if(chatbot_url != other.chatbot_url) return false
        if(chatbot_organizationId != other.chatbot_organizationId) return false
        if(chatbot_clientId != other.chatbot_clientId) return false
        // clarity is the one val property, and it is compared like the rest.
        if(clarity != other.clarity) return false

        // Reached only when every property above matched.
        return true
    }

    // Folds every property's hash into one Int with the usual multiply-by-31-and-add step, in the
    // same order equals uses. Int arithmetic wraps on overflow without error, which is expected
    // here. It hashes the same properties that equals compares, so equal objects get equal hashes
    // as long as the nested types keep that rule themselves. Different objects may still collide.
    override fun hashCode(): Int {
        // The seed is the first property's hash. With just two properties as an example,
        // urlBaseDsp "a" hashes to 97 and minimalApiVersion "b" to 98, giving 31 * 97 + 98 = 3105.
        var result = urlBaseDsp.hashCode()
        result = 31 * result + minimalApiVersion.hashCode()
        result = 31 * result + minimalAppVersion.hashCode()
        result = 31 * result + bradeVikClientId.hashCode()
        result = 31 * result + dspOauthBaseUrl.hashCode()
        result = 31 * result + backendUrl.hashCode()
        result = 31 * result + tenant.hashCode()
        result = 31 * result + redirectUrl.hashCode()
        result = 31 * result + mailCustomerService.hashCode()
        result = 31 * result + phoneCustomerService.hashCode()
        result = 31 * result + whatsappCustomerService.hashCode()
        // A map's hashCode sums its entries' hashes, so entry order does not change it, which
        // matches map equality.
        result = 31 * result + mailCustomerServiceList.hashCode()
        result = 31 * result + phoneCustomerServiceList.hashCode()
        result = 31 * result + whatsappCustomerServiceList.hashCode()
        // A list's hashCode depends on element order, which matches the order-sensitive list
        // comparison in equals.
        result = 31 * result + advertsConfigurations.hashCode()
        result = 31 * result + subscriptionsConfigURL.hashCode()
        result = 31 * result + subscriptionBaseUrl.hashCode()
        result = 31 * result + subscriptionWSUrl.hashCode()
        // Long.hashCode xors the high and low 32 bits, so a timeout of 30000L hashes to 30000.
        result = 31 * result + subscriptionWSTimeout.hashCode()
        // termsUrl and customPageName hash through LocalizedString.hashCode, which must agree with
        // its equals.
        result = 31 * result + termsUrl.hashCode()
        result = 31 * result + pumpjackKey.hashCode()
        result = 31 * result + homePageId.hashCode()
        result = 31 * result + channelsPageId.hashCode()
        result = 31 * result + livesPageId.hashCode()
        result = 31 * result + customPagesId.hashCode()
        result = 31 * result + leaguesPageId.hashCode()
        result = 31 * result + customPageName.hashCode()
        // An Int hashes to itself, so a starBitrate of 3000 adds 3000 after the multiply.
        result = 31 * result + starBitrate.hashCode()
        result = 31 * result + playerReferer.hashCode()
        result = 31 * result + searchSchemaId.hashCode()
        result = 31 * result + fingerPrintingFrequency.hashCode()
        result = 31 * result + fingerPrintingDuration.hashCode()
        result = 31 * result + defaultTargetOffset.hashCode()
        result = 31 * result + defaultOffsetAllowed.hashCode()
        // A Float hashes its bit pattern, so 1.0f gives 1065353216. NaN has one canonical pattern,
        // which keeps this in step with the compareTo checks in equals.
        result = 31 * result + defaultMinPlaybackSpeed.hashCode()
        result = 31 * result + defaultMaxPlaybackSpeed.hashCode()
        result = 31 * result + defaultTargetBufferBytes.hashCode()
        result = 31 * result + lowTargetOffset.hashCode()
        result = 31 * result + lowOffsetAllowed.hashCode()
        result = 31 * result + lowMinPlaybackSpeed.hashCode()
        result = 31 * result + lowMaxPlaybackSpeed.hashCode()
        result = 31 * result + lowTargetBufferBytes.hashCode()
        // The bm group is hashed in the same order it is compared. Reordering lines here changes
        // the hash values but not equality.
        result = 31 * result + bmDefaultTargetOffset.hashCode()
        result = 31 * result + bmDefaultOffsetAllowed.hashCode()
        result = 31 * result + bmDefaultMinPlaybackSpeed.hashCode()
        result = 31 * result + bmDefaultMaxPlaybackSpeed.hashCode()
        result = 31 * result + bmLowLatencyTargetOffset.hashCode()
        result = 31 * result + bmLowLatencyOffsetAllowed.hashCode()
        result = 31 * result + bmLowLatencyMinPlaybackSpeed.hashCode()
        result = 31 * result + bmLowLatencyMaxPlaybackSpeed.hashCode()
        result = 31 * result + warningTimeUTC.hashCode()
        result = 31 * result + warningDurationMinutes.hashCode()
        result = 31 * result + closingTimeUTC.hashCode()
        result = 31 * result + drmErrorRetries.hashCode()
        result = 31 * result + drmErrorWaitingSeconds.hashCode()
        result = 31 * result + homeRefreshSeconds.hashCode()
        result = 31 * result + configRefreshSeconds.hashCode()
        result = 31 * result + checkServiceSeconds.hashCode()
        result = 31 * result + configForceDays.hashCode()
        // String hashes depend only on content, so the same text from any source adds the same
        // amount.
        result = 31 * result + tenantName.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + youboraId.hashCode()
        result = 31 * result + tappBroadcasterName.hashCode()
        result = 31 * result + sellatixEnv.hashCode()
        result = 31 * result + analyticsPublicUrl.hashCode()
        // A Boolean hashes to 1231 for true and 1237 for false, so each flag still moves the
        // result.
        result = 31 * result + activateSmartTv.hashCode()
        result = 31 * result + notifications.hashCode()
        result = 31 * result + devices.hashCode()
        result = 31 * result + search.hashCode()
        result = 31 * result + channels.hashCode()
        result = 31 * result + epg.hashCode()
        result = 31 * result + epgCarouselNavigation.hashCode()
        result = 31 * result + scheduled.hashCode()
        result = 31 * result + support.hashCode()
        result = 31 * result + configuration.hashCode()
        result = 31 * result + subscriptions.hashCode()
        result = 31 * result + onlyRegisteredUsers.hashCode()
        result = 31 * result + purchases.hashCode()
        result = 31 * result + purchasesPaused.hashCode()
        result = 31 * result + ppvPurchases.hashCode()
        result = 31 * result + recommendedContent.hashCode()
        result = 31 * result + myChannel.hashCode()
        result = 31 * result + onboardingRecommendedContent.hashCode()
        result = 31 * result + onboardingSkipButton.hashCode()
        result = 31 * result + timeshiftAvailable.hashCode()
        result = 31 * result + chromecast.hashCode()
        result = 31 * result + playButton.hashCode()
        result = 31 * result + urlLatency.hashCode()
        result = 31 * result + isGAM_banner.hashCode()
        // Banner hashes come from BannerConfig.hashCode, which must agree with its equals for the
        // equal-objects rule to hold.
        result = 31 * result + home1Banner.hashCode()
        result = 31 * result + home2Banner.hashCode()
        result = 31 * result + home3Banner.hashCode()
        result = 31 * result + exploreBanner.hashCode()
        result = 31 * result + myChannelBanner.hashCode()
        result = 31 * result + playerBanner.hashCode()
        result = 31 * result + container1Banner.hashCode()
        result = 31 * result + container2Banner.hashCode()
        result = 31 * result + hasYoubora.hashCode()
        result = 31 * result + pumpjackEnable.hashCode()
        result = 31 * result + oneTrust.hashCode()
        result = 31 * result + hasScheduledCountDown.hashCode()
        result = 31 * result + sellatixEnabled.hashCode()
        result = 31 * result + continueWatchingEnabled.hashCode()
        result = 31 * result + hearbeatAnalytics.hashCode()
        result = 31 * result + noPrerollsSeconds.hashCode()
        // ssai is hashed like the others, matching its check in equals.
        result = 31 * result + ssai.hashCode()
        result = 31 * result + hasTealium.hashCode()
        result = 31 * result + chatbot.hashCode()
        // The chatbot strings count toward the hash even when chatbot is false, as they do in
        // equals.
        result = 31 * result + chatbot_url.hashCode()
        result = 31 * result + chatbot_organizationId.hashCode()
        result = 31 * result + chatbot_clientId.hashCode()
        // clarity comes last, as in equals and the constructor.
        result = 31 * result + clarity.hashCode()
        // The wrapped Int is returned as it is, and it can be negative.
        return result
    }

    // Builds a one-line text of the form Configuration(urlBaseDsp=..., minimalApiVersion=..., ...,
    // clarity=...) with every property in declaration order. Each value is rendered by its own
    // toString: maps print as {key=value}, lists as [...], floats as 1.0 and similar, and the
    // banner, localized string and adverts types as their toString returns.
    override fun toString(): String {
        // Each piece ends in a comma and a space except the last, which is closed by the final
        // ")". A new property needs its own piece here, or it will not appear in the text.
        return "Configuration(" +
                "urlBaseDsp=$urlBaseDsp, " +
                "minimalApiVersion=$minimalApiVersion, " +
                "minimalAppVersion=$minimalAppVersion, " +
                "bradeVikClientId=$bradeVikClientId, " +
                "dspOauthBaseUrl=$dspOauthBaseUrl, " +
                "backendUrl=$backendUrl, " +
                "tenant=$tenant, " +
                "redirectUrl=$redirectUrl, " +
                "mailCustomerService=$mailCustomerService, " +
                "phoneCustomerService=$phoneCustomerService, " +
                "whatsappCustomerService=$whatsappCustomerService, " +
                "mailCustomerServiceList=$mailCustomerServiceList, " +
                "phoneCustomerServiceList=$phoneCustomerServiceList, " +
                "whatsappCustomerServiceList=$whatsappCustomerServiceList, " +
                "advertsConfigurations=$advertsConfigurations, " +
                "subscriptionsConfigURL=$subscriptionsConfigURL, " +
                "subscriptionBaseUrl=$subscriptionBaseUrl, " +
                "subscriptionWSUrl=$subscriptionWSUrl, " +
                "subscriptionWSTimeout=$subscriptionWSTimeout, " +
                "termsUrl=$termsUrl, " +
                "pumpjackKey=$pumpjackKey, " +
                "homePageId=$homePageId, " +
                "channelsPageId=$channelsPageId, " +
                "livesPageId=$livesPageId, " +
                "customPagesId=$customPagesId, " +
                "leaguesPageId=$leaguesPageId, " +
                "customPageName=$customPageName, " +
                "starBitrate=$starBitrate, " +
                "playerReferer=$playerReferer, " +
                "searchSchemaId=$searchSchemaId, " +
                "fingerPrintingFrequency=$fingerPrintingFrequency, " +
                "fingerPrintingDuration=$fingerPrintingDuration, " +
                "defaultTargetOffset=$defaultTargetOffset, " +
                "defaultOffsetAllowed=$defaultOffsetAllowed, " +
                "defaultMinPlaybackSpeed=$defaultMinPlaybackSpeed, " +
                "defaultMaxPlaybackSpeed=$defaultMaxPlaybackSpeed, " +
                "defaultTargetBufferBytes=$defaultTargetBufferBytes, " +
                "lowTargetOffset=$lowTargetOffset, " +
                "lowOffsetAllowed=$lowOffsetAllowed, " +
                "lowMinPlaybackSpeed=$lowMinPlaybackSpeed, " +
                "lowMaxPlaybackSpeed=$lowMaxPlaybackSpeed, " +
                "lowTargetBufferBytes=$lowTargetBufferBytes, " +
                "bmDefaultTargetOffset=$bmDefaultTargetOffset, " +
                "bmDefaultOffsetAllowed=$bmDefaultOffsetAllowed, " +
                "bmDefaultMinPlaybackSpeed=$bmDefaultMinPlaybackSpeed, " +
                "bmDefaultMaxPlaybackSpeed=$bmDefaultMaxPlaybackSpeed, " +
                "bmLowLatencyTargetOffset=$bmLowLatencyTargetOffset, " +
                "bmLowLatencyOffsetAllowed=$bmLowLatencyOffsetAllowed, " +
                "bmLowLatencyMinPlaybackSpeed=$bmLowLatencyMinPlaybackSpeed, " +
                "bmLowLatencyMaxPlaybackSpeed=$bmLowLatencyMaxPlaybackSpeed, " +
                "warningTimeUTC=$warningTimeUTC, " +
                "warningDurationMinutes=$warningDurationMinutes, " +
                "closingTimeUTC=$closingTimeUTC, " +
                "drmErrorRetries=$drmErrorRetries, " +
                "drmErrorWaitingSeconds=$drmErrorWaitingSeconds, " +
                "homeRefreshSeconds=$homeRefreshSeconds, " +
                "configRefreshSeconds=$configRefreshSeconds, " +
                "checkServiceSeconds=$checkServiceSeconds, " +
                "configForceDays=$configForceDays, " +
                "tenantName=$tenantName, " +
                "appName=$appName, " +
                "youboraId=$youboraId, " +
                "tappBroadcasterName=$tappBroadcasterName, " +
                "sellatixEnv=$sellatixEnv, " +
                "analyticsPublicUrl=$analyticsPublicUrl, " +
                "activateSmartTv=$activateSmartTv, " +
                "notifications=$notifications, " +
                "devices=$devices, " +
                "search=$search, " +
                "channels=$channels, " +
                "epg=$epg, " +
                "epgCarouselNavigation=$epgCarouselNavigation, " +
                "scheduled=$scheduled, " +
                "support=$support, " +
                "configuration=$configuration, " +
                "subscriptions=$subscriptions, " +
                "onlyRegisteredUsers=$onlyRegisteredUsers, " +
                "purchases=$purchases, " +
                "purchasesPaused=$purchasesPaused, " +
                "ppvPurchases=$ppvPurchases, " +
                "recommendedContent=$recommendedContent, " +
                "myChannel=$myChannel, " +
                "onboardingRecommendedContent=$onboardingRecommendedContent, " +
                "onboardingSkipButton=$onboardingSkipButton, " +
                "timeshiftAvailable=$timeshiftAvailable, " +
                "chromecast=$chromecast, " +
                "playButton=$playButton, " +
                "urlLatency=$urlLatency, " +
                "isGAM_banner=$isGAM_banner, " +
                "home1Banner=$home1Banner, " +
                "home2Banner=$home2Banner, " +
                "home3Banner=$home3Banner, " +
                "exploreBanner=$exploreBanner, " +
                "myChannelBanner=$myChannelBanner, " +
                "playerBanner=$playerBanner, " +
                "container1Banner=$container1Banner, " +
                "container2Banner=$container2Banner, " +
                "hasYoubora=$hasYoubora, " +
                "pumpjackEnable=$pumpjackEnable, " +
                "oneTrust=$oneTrust, " +
                "hasScheduledCountDown=$hasScheduledCountDown, " +
                "sellatixEnabled=$sellatixEnabled, " +
                "continueWatchingEnabled=$continueWatchingEnabled, " +
                "hearbeatAnalytics=$hearbeatAnalytics, " +
                "noPrerollsSeconds=$noPrerollsSeconds, " +
                "ssai=$ssai, " +
                "hasTealium=$hasTealium, " +
                "chatbot=$chatbot, " +
                "chatbot_url=$chatbot_url, " +
                "chatbot_organizationId=$chatbot_organizationId, " +
                "chatbot_clientId=$chatbot_clientId, " +
                "clarity=$clarity" +
                ")"
    }
}
