/*
 * Sets the fields of the player part's fragments and builds its view models from the app
 * component. injectFragment accepts any Fragment, picks what to set by the fragment's runtime
 * type, and leaves every other fragment untouched without error. playerViewModel matches the
 * requested class exactly and returns null for any other. The session use cases of the delegate
 * view model all wrap the component's sessionApi, while the other use cases wrap videoRepository.
 */
package app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.sheet.base.RatingManager
import base.BaseFragment
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import app.adverts.PrefsStore
import app.video.ManifestUseCase
import app.video.RelatedVideosUseCase
import app.video.UriConfigUseCase
import app.sheet.base.SelectorAudioSheetInjector
import es.zenvivex.laligatv.mobile.features.sheet.MbSelectorAudioSheetDialog
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerViewModel
import es.zenvivex.laligatv.mobile.features.player.delegate.MbPlayerDelegateViewModel
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.MbFutureLiveHeaderViewModel
import es.zenvivex.laligatvott.domain.nagra.GetNewSessionUseCase
import es.zenvivex.laligatvott.domain.nagra.TearDownUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetUserHeadersUseCase
import es.zenvivex.laligatvott.domain.video.AddAdsTimeLiveUseCase
import es.zenvivex.laligatvott.domain.video.AddScheduledVideoUseCase
import es.zenvivex.laligatvott.domain.video.AddSeeLaterVideoUseCase
import es.zenvivex.laligatvott.domain.video.GetAdsTimeLiveUseCase
import es.zenvivex.laligatvott.domain.video.GetLocalVideoUseCase
import es.zenvivex.laligatvott.domain.video.RemoveScheduledVideoUseCase
import es.zenvivex.laligatvott.domain.video.RemoveSeeLaterVideoUseCase
import es.zenvivex.laligatvott.domain.video.SendContinueWatchingUseCase
import heartbeat.HeartBeatUseCase
import videos.GetVideoInfoUseCase

/**
 * The injectors of part player, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface PlayerInjection : SelectorAudioSheetInjector, BaseFragment.FragmentInjector {
    /**
     * A getter, so the cast repeats on every access. It throws ClassCastException if the
     * implementing object is not an AppComponent.
     */
    private val c get() = this as AppComponent

    // The audio-track sheet declares no injected members.
    override fun inject(app: MbSelectorAudioSheetDialog) {}

    /** The player screen's cast watcher and the local player's telemetry, rating and ad settings. */
    override fun injectFragment(fragment: Fragment) {
        // `is` checks also match subclasses, unlike the exact class match in playerViewModel. Only
        // the cast manager is set on the player screen. The local player gets six fields, and
        // settings are read from the component on every injection.
        when (fragment) {
            is MbVideoPlayerFragment -> fragment.chromecastManager = c.chromecastManager
            is MbExoplayerFragment -> {
                // RatingManager is an object referenced by name, so every local-player fragment
                // receives the same instance.
                fragment.mbRateApp = RatingManager
                fragment.telemetry = c.analyticsTracker
                fragment.userLocalDataSource = c.userLocalDataSource
                fragment.spRating = c.appPreferences
                fragment.tenantId = c.setting("tenant.id")
                fragment.cmsID = c.setting("ads.cms.id")
            }
        }
    }

    /** A view model of part player with constructor parameters, or null. */
    fun playerViewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        // The "session.hash.prefix" setting is read when the view model is built, and it is passed
        // together with PrefsStore.
        MbVideoPlayerViewModel::class.java -> MbVideoPlayerViewModel(
            AddSeeLaterVideoUseCase(c.videoRepository), c.getCurrentUserUseCase, RelatedVideosUseCase(c.videoRepository),
            ManifestUseCase(c.videoRepository), RemoveSeeLaterVideoUseCase(c.videoRepository),
            GetVideoInfoUseCase(c.videoRepository), SendContinueWatchingUseCase(c.videoRepository), c.analyticsTracker,
            c.setting("session.hash.prefix"), PrefsStore
        )
        // Teardown, heartbeat and new-session use cases share c.sessionApi. User headers combine
        // userRepository with the "user.agent" and "player.referer" settings. Ad timing and URI
        // configuration come from videoRepository.
        MbPlayerDelegateViewModel::class.java -> MbPlayerDelegateViewModel(
            TearDownUseCase(c.sessionApi), HeartBeatUseCase(c.sessionApi), GetNewSessionUseCase(c.sessionApi),
            c.analyticsTracker, c.getCurrentUserUseCase,
            GetUserHeadersUseCase(c.userRepository, c.setting("user.agent"), c.setting("player.referer")),
            AddAdsTimeLiveUseCase(c.videoRepository), GetAdsTimeLiveUseCase(c.videoRepository), UriConfigUseCase(c.videoRepository)
        )
        // Scheduled add and remove both pair videoRepository with userRepository. The local video
        // lookup uses videoRepository alone.
        MbFutureLiveHeaderViewModel::class.java -> MbFutureLiveHeaderViewModel(
            GetLocalVideoUseCase(c.videoRepository),
            AddScheduledVideoUseCase(c.videoRepository, c.userRepository),
            RemoveScheduledVideoUseCase(c.videoRepository, c.userRepository)
        )
        else -> null
    }
}
