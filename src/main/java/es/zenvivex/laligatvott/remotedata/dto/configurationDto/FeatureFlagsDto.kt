package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2

/**
 * Every flag except profileSectionMyChannel is nullable, so a null value stays distinct from an
 * explicit false and callers must choose the fallback themselves. profileSectionMyChannel instead
 * defaults to false, but that default applies only when the constructor is called without that
 * argument. The string in each annotation is the only link to its key, so renaming a property
 * leaves the key unchanged. Some keys look alike but are separate flags:
 * "profileSection.myChannel" and "my-channel", "epg" and "epg.carouselNavigation", and
 * "profile.favouriteSports" and "user.profile.favouriteSport".
 */
@d_2(generateAdapter = true)
data class FeatureFlagsDto(
    @c_2(name = "profileSection.recommendedContent")
    val profileSectionRecommendedContent: Boolean?,
    @c_2(name = "profileSection.activateSmartTv")
    val profileSectionActivateSmartTv: Boolean?,
    @c_2(name = "profileSection.notifications")
    val profileSectionNotifications: Boolean?,
    @c_2(name = "profileSection.devices")
    val profileSectionDevices: Boolean?,
    @c_2(name = "profileSection.support")
    val profileSectionSupport: Boolean?,
    @c_2(name = "profileSection.configuration")
    val profileSectionConfiguration: Boolean?,
    @c_2(name = "profileSection.myChannel")
    val profileSectionMyChannel: Boolean = false,
    @c_2(name = "onboarding.recommendedContent")
    val onBoardingRecommendedContent: Boolean?,
    @c_2(name = "onlyRegisteredUsers")
    val onlyRegisteredUsers: Boolean?,
    @c_2(name = "containerNavigation")
    val containerNavigation: Boolean?,
    @c_2(name = "mySpace")
    val mySpace: Boolean?,
    @c_2(name = "devices")
    val devices: Boolean?,
    @c_2(name = "sports")
    val sports: Boolean?,
    @c_2(name = "exploreSection.channels")
    val channels: Boolean?,
    @c_2(name = "epg")
    val epg: Boolean?,
    @c_2(name = "epg.carouselNavigation")
    val epgCarouselNavigation: Boolean?,
    @c_2(name = "exploreSection.scheduled")
    val scheduled: Boolean?,
    @c_2(name = "exploreSection.search")
    val search: Boolean?,
    @c_2(name = "user.profile.favouriteSport")
    val userProfileFavouriteSport: Boolean?,
    @c_2(name = "user.profile.favouriteTeam")
    val userProfileFavouriteTeam: Boolean?,
    @c_2(name = "user.profile.activateTV")
    val userProfileActivateTV: Boolean?,
    @c_2(name = "user.profile.consents")
    val userProfileConsents: Boolean?,
    @c_2(name = "channel-list")
    val channelList: Boolean?,
    @c_2(name = "my-channel")
    val myChannel: Boolean?,
    @c_2(name = "profile.favouriteSports")
    val profileFavouriteSports: Boolean?,
    @c_2(name = "profile.favouriteTeams")
    val profileFavouriteTeams: Boolean?,
    @c_2(name = "subscriptions")
    val subscriptions: Boolean?,
    @c_2(name = "purchases")
    val purchases: Boolean?,
    @c_2(name = "purchases.paused")
    val purchasesPaused: Boolean?,
    @c_2(name = "ppvPurchases")
    val ppvPurchases: Boolean?,
    @c_2(name = "timeshiftAvailable")
    val timeshiftAvailable: Boolean?,
    @c_2(name = "ads")
    val ads: Boolean?,
    @c_2(name = "chromecast")
    val chromecast: Boolean?,
    @c_2(name = "analytics.youbora")
    val youbora: Boolean?,
    @c_2(name = "analytics.pumpjack")
    val analyticsPumpjack: Boolean?,
    @c_2(name = "oneTrust")
    val oneTrust: Boolean?,
    @c_2(name = "scheduledCountDown")
    val scheduledCountDown: Boolean?,
    @c_2(name = "content.continueWatching")
    val continueWatching: Boolean?,
    @c_2(name = "player.hasPlay")
    val hasPlayButton: Boolean?,
    @c_2(name = "player.urlLatency")
    val urlLatency: Boolean?,
    @c_2(name = "player.ads.ssai")
    val ssai: Boolean?,
    @c_2(name = "onboarding.skipButton")
    val skipButton: Boolean?,
    @c_2(name = "analytics.tealium")
    val tealium: Boolean?,
    @c_2(name = "chatbot")
    val chatbot: Boolean?,
    @c_2(name = "clarity")
    val clarity: Boolean?
)
