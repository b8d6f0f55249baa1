/*
 * Maps the remote configuration's feature-flag object onto one Kotlin value, one property per JSON
 * key, so the rest of the app can read switches for profile sections, exploring, the player,
 * purchases and analytics. Each dotted or hyphenated name is a single literal key in a flat
 * object, not a path into nested objects. So "epg" and "epg.carouselNavigation" are independent
 * flags, as are "my-channel" and "profileSection.myChannel". Almost every flag is a nullable
 * Boolean, so callers must choose what a missing flag means rather than getting a value from this
 * class.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated Moshi adapter sets a nullable property to null when its key is absent or holds
 * JSON null, and it skips keys that no property names. profileSectionMyChannel is the one
 * exception: a missing key takes the default false, but an explicit null fails the whole parse
 * with a JsonDataException, because the property is non-null. Adding a flag means adding one
 * annotated property here.
 */
@JsonClass(generateAdapter = true)
data class FeatureFlagsDto(
    @Json(name = "profileSection.recommendedContent")
    val profileSectionRecommendedContent: Boolean?,
    @Json(name = "profileSection.activateSmartTv")
    val profileSectionActivateSmartTv: Boolean?,
    @Json(name = "profileSection.notifications")
    val profileSectionNotifications: Boolean?,
    @Json(name = "profileSection.devices")
    val profileSectionDevices: Boolean?,
    @Json(name = "profileSection.support")
    val profileSectionSupport: Boolean?,
    @Json(name = "profileSection.configuration")
    val profileSectionConfiguration: Boolean?,
    @Json(name = "profileSection.myChannel")
    val profileSectionMyChannel: Boolean = false,
    @Json(name = "onboarding.recommendedContent")
    val onBoardingRecommendedContent: Boolean?,
    @Json(name = "onlyRegisteredUsers")
    val onlyRegisteredUsers: Boolean?,
    @Json(name = "containerNavigation")
    val containerNavigation: Boolean?,
    @Json(name = "mySpace")
    val mySpace: Boolean?,
    @Json(name = "devices")
    val devices: Boolean?,
    @Json(name = "sports")
    val sports: Boolean?,
    @Json(name = "exploreSection.channels")
    val channels: Boolean?,
    @Json(name = "epg")
    val epg: Boolean?,
    @Json(name = "epg.carouselNavigation")
    val epgCarouselNavigation: Boolean?,
    @Json(name = "exploreSection.scheduled")
    val scheduled: Boolean?,
    @Json(name = "exploreSection.search")
    val search: Boolean?,
    @Json(name = "user.profile.favouriteSport")
    val userProfileFavouriteSport: Boolean?,
    @Json(name = "user.profile.favouriteTeam")
    val userProfileFavouriteTeam: Boolean?,
    @Json(name = "user.profile.activateTV")
    val userProfileActivateTV: Boolean?,
    @Json(name = "user.profile.consents")
    val userProfileConsents: Boolean?,
    @Json(name = "channel-list")
    val channelList: Boolean?,
    @Json(name = "my-channel")
    val myChannel: Boolean?,
    @Json(name = "profile.favouriteSports")
    val profileFavouriteSports: Boolean?,
    @Json(name = "profile.favouriteTeams")
    val profileFavouriteTeams: Boolean?,
    @Json(name = "subscriptions")
    val subscriptions: Boolean?,
    @Json(name = "purchases")
    val purchases: Boolean?,
    @Json(name = "purchases.paused")
    val purchasesPaused: Boolean?,
    @Json(name = "ppvPurchases")
    val ppvPurchases: Boolean?,
    @Json(name = "timeshiftAvailable")
    val timeshiftAvailable: Boolean?,
    @Json(name = "ads")
    val ads: Boolean?,
    @Json(name = "chromecast")
    val chromecast: Boolean?,
    @Json(name = "analytics.youbora")
    val youbora: Boolean?,
    @Json(name = "analytics.pumpjack")
    val analyticsPumpjack: Boolean?,
    @Json(name = "oneTrust")
    val oneTrust: Boolean?,
    @Json(name = "scheduledCountDown")
    val scheduledCountDown: Boolean?,
    @Json(name = "content.continueWatching")
    val continueWatching: Boolean?,
    @Json(name = "player.hasPlay")
    val hasPlayButton: Boolean?,
    @Json(name = "player.urlLatency")
    val urlLatency: Boolean?,
    @Json(name = "player.ads.ssai")
    val ssai: Boolean?,
    @Json(name = "onboarding.skipButton")
    val skipButton: Boolean?,
    @Json(name = "analytics.tealium")
    val tealium: Boolean?,
    @Json(name = "chatbot")
    val chatbot: Boolean?,
    @Json(name = "clarity")
    val clarity: Boolean?
)
