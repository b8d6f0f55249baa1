/*
 * Maps the app's analytics models onto the NPAW plugin's options and lifecycle calls. init sets
 * app-wide fields once, and setUserInfo and setVideoInfo set per-user and per-video fields.
 * attachPlayer gives the ExoPlayer to the plugin as its adapter. fireEvent, stop, resume and
 * release pass straight through.
 */
package youbora

import analytics2.AppAnalytics
import analytics2.CompleteVideoAnalytics
import analytics2.UserAnalytics
import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.npaw.NpawPlugin
import com.zenvivex.laligatv.telemetry.youbora.UserType

/** Feeds the NPAW plugin the app, user, screen and video details; every call is skipped while there is no plugin. */
class YouboraWrapper(val plugin: NpawPlugin?) {

    fun init(appAnalytics: AppAnalytics, appName: String, expectedPreRolls: ArrayList<Int>) {
        plugin?.analyticsOptions?.apply {
            setAppName(appName)
            setAppReleaseVersion(appAnalytics.versionName)
            setContentLanguage(appAnalytics.language)
            setAdExpectedPattern(expectedPreRolls)
        }
    }

    fun setLanguage(language: String) {
        plugin?.analyticsOptions?.setContentLanguage(language)
    }

    fun setScreen(screenName: String) {
        plugin?.analyticsOptions?.setScreenName(screenName)
    }

    fun attachPlayer(context: Context, exoPlayer: ExoPlayer) {
        plugin?.setAdapter(exoPlayer)
    }

    fun setUserInfo(user: UserAnalytics, purchasedSubscriptions: Boolean, tenantName: String) {
        // Both flags give SUBSCRIBED and registration alone gives REGISTERED. Anything else gives
        // GUEST, so isRegistered=false with purchasedSubscriptions=true is still GUEST.
        val type = when {
            user.isRegistered && purchasedSubscriptions -> UserType.SUBSCRIBED
            user.isRegistered -> UserType.REGISTERED
            else -> UserType.GUEST
        }
        plugin?.analyticsOptions?.apply {
            // The reported name follows the same split: userId once registered, otherwise guestId.
            setUsername(if (user.isRegistered) user.userId else user.guestId)
            setUserType(type.type)
            setContentCustomDimension9(tenantName)
        }
    }

    fun setVideoInfo(video: CompleteVideoAnalytics) {
        plugin?.analyticsOptions?.apply {
            setContentId(video.id)
            setContentTitle(video.name)
            setContentIsLive(video.isLive)
            setContentGenre(video.sport)
            // DRM status is sent as the text "drm" or "clear".
            setContentDrm(if (video.isDrm) "drm" else "clear")
            setContentResource(video.uri)
        }
    }

    /**
     * Sets only the content resource, the field setVideoInfo fills from video.uri.
     */
    fun setVideoUri(uri: String) {
        plugin?.analyticsOptions?.setContentResource(uri)
    }

    fun onVideoEvent() {
        plugin?.fireEvent()
    }

    fun stop() {
        plugin?.stop()
    }

    fun resume() {
        plugin?.resume()
    }

    fun release() {
        plugin?.release()
    }
}
