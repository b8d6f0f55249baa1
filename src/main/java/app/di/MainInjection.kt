/*
 * Sets the fields of the main part's activity, fragments and sheets, and builds the part's view
 * models from the app component's repositories, use cases, trackers and settings. Every member
 * reaches the component through `c`, a cast of the implementing object itself, so these methods
 * work only when this interface is implemented by an AppComponent; on any other object the cast
 * throws ClassCastException. mainViewModel compares the requested class against a fixed list and
 * builds a new view model, with new use cases wrapped around the component's repositories, on each
 * call. It returns null for any other class and leaves the next step to its caller.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.config4.ConfigStore
import app.sheet.base.RatingManager
import es.zenvivex.laligatv.mobile.features.main.MbExplorerFragment
import es.zenvivex.laligatv.mobile.features.main.MbExplorerViewModel
import app.grid.GridLayoutFactory
import es.zenvivex.laligatv.mobile.features.main.MbHandlerViewModel
import es.zenvivex.laligatv.mobile.features.main.MbMainActivityViewModel
import app.billing.usecase.DisconnectBillingUseCase
import app.billing.usecase.LaunchPurchaseUseCase
import app.adverts.PrefsStore
import app.notification.NotificationSettings
import app.notification.usecase.GetPushEnabledUseCase
import app.subscription.usecase.GetPurchasesUseCase
import app.usecase.GetUserProfileUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.video.AddFavoriteVideoUseCase
import es.zenvivex.laligatvott.domain.video.AddScheduledVideoUseCase
import es.zenvivex.laligatvott.domain.video.GetProgramTypesUseCase
import es.zenvivex.laligatvott.domain.video.RemoveFavoriteVideoUseCase
import es.zenvivex.laligatvott.domain.video.RemoveScheduledVideoUseCase
import videos.GetVideoInfoUseCase
import es.zenvivex.laligatv.mobile.features.main.tabs.schedules.MbSchedulesViewModel
import es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet.MbVideoInteractionSheetViewModel
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithLegalUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.container.GetContainerUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetLegalPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.LastPolicyHasBeenAcceptedUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetBradeVikAcceptedUseCase
import es.zenvivex.laligatvott.domain.video.GetLocalVideoUseCase
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoViewModel
import app.video.ManifestUseCase
import app.video.RelatedVideosUseCase
import app.scheduled.hilt.ScheduledFragmentInjector
import app.scheduled.hilt.ScheduledVideoSetters
import app.share.ShareManager
import app.sheet.base.GeoblockedSheetInjector
import app.sheet.base.PPVSubscriptionSheetInjector
import app.sheet.base.PlatformLicenseSheetInjector
import app.sheet.base.ProxyDetectionSheetInjector
import app.sheet.base.SessionLimitSheetInjector
import app.sheet.base.SubscriptionSheetInjector
import es.zenvivex.laligatv.mobile.features.main.MainActivityInjector
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.mychannel.MbMyChannelFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.schedules.MbSchedulesFragment
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoFragment
import es.zenvivex.laligatv.mobile.features.sheet.MbGeoblockedSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbPPVSubscriptionSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbPlatformLicenseSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbProxyDetectionSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSessionLimitSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionSheetDialog
import hilt.fragment.SchedulesFragmentInjector
import ui.injection.MyChannelFragmentInjector
import app.sheet.base.ProfileSheetInjector
import app.sheet.base.RegistrationScreenInjector
import app.sheet.base.SubscriptionGuestSheetInjector
import app.sheet.base.SubscriptionPurchaseSheetInjector
import es.zenvivex.laligatv.mobile.features.sheet.MbProfileSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbRegistrationScreenDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionGuestSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionPurchaseSheetDialog
import app.container.ContainerPagingUseCase
import app.notification.usecase.GetNotificationStatusUseCase
import app.search.SearchUseCase
import app.video.LiveVideosUseCase
import es.zenvivex.laligatv.mobile.features.main.MbContainerViewModel
import es.zenvivex.laligatv.mobile.features.main.mychannel.MbMyChannelViewModel
import es.zenvivex.laligatv.mobile.features.search.MbSearchViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbGeoblockedSheetDialogViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbPlatformLicenseSheetDialogViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbSessionLimitSheetDialogViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbUnregisteredSheetDialogViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionSheetDialogViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionGuestSheetDialogViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbPPVDisableSubscriptionSheetDialogViewModel
import es.zenvivex.laligatv.mobile.features.sheet.updateSheet.MbUpdateSheetViewModel
import es.zenvivex.laligatvott.data.repository.SearchRepository
import es.zenvivex.laligatvott.domain.usecase.container.GetCustomRouteContainerUseCase
import es.zenvivex.laligatvott.domain.usecase.search.GetSearchSchemaUseCase

/**
 * The injectors of part main, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface MainInjection : MainActivityInjector, MyChannelFragmentInjector, SchedulesFragmentInjector, ScheduledFragmentInjector,
    GeoblockedSheetInjector, PlatformLicenseSheetInjector, ProxyDetectionSheetInjector, SessionLimitSheetInjector,
    SubscriptionSheetInjector, PPVSubscriptionSheetInjector, ProfileSheetInjector, RegistrationScreenInjector,
    SubscriptionGuestSheetInjector, SubscriptionPurchaseSheetInjector {
    /**
     * Being a getter, `c` repeats the cast on every access and stores nothing. The first member
     * that touches it throws ClassCastException if the implementing object is not an AppComponent.
     */
    private val c get() = this as AppComponent

    /**
     * The telemetry field and the share manager are given the same component analyticsTracker.
     * userLocalDataSource is passed both to the activity field and to the share manager.
     */
    override fun injectMbMainActivity(activity: MbMainActivity) {
        activity.telemetry = c.analyticsTracker
        activity.userLocalDataSource = c.userLocalDataSource
        // The share manager takes this activity as an argument, so a new one is built for each
        // activity instance instead of one being shared through the component.
        activity.shareManager = ShareManager(activity, c.analyticsTracker, c.userLocalDataSource)
    }

    /**
     * The scheduled-video fragment's members are set through ScheduledVideoSetters, not by direct
     * assignment. requireActivity throws IllegalStateException when the fragment has no activity,
     * so this must run only after the fragment is attached.
     */
    override fun injectScheduledVideo(fragment: MbScheduledVideoFragment) {
        ScheduledVideoSetters.setTelemetry(fragment, c.analyticsTracker)
        ScheduledVideoSetters.setVideoCallbacks(fragment, ShareManager(fragment.requireActivity(), c.analyticsTracker, c.userLocalDataSource))
    }

    /**
     * This method overrides nothing, so it is not reached through one of the injector interfaces
     * above and must be called directly. requireContext throws IllegalStateException on a detached
     * fragment, and each call builds a new GridLayoutFactory around that fragment's context.
     */
    fun inject(fragment: MbExplorerFragment) {
        fragment.layoutsManager = GridLayoutFactory(fragment.requireContext())
    }

    // These screens take nothing from outside: their view models come from the component's factory.
    override fun inject(fragment: MbMyChannelFragment) {}
    override fun inject(mbSchedulesFragment: MbSchedulesFragment) {}
    override fun inject(app: MbGeoblockedSheetDialog) {}
    override fun inject(app: MbPlatformLicenseSheetDialog) {}
    override fun inject(app: MbProxyDetectionSheetDialog) {}
    override fun inject(app: MbSessionLimitSheetDialog) {}
    override fun inject(app: MbSubscriptionSheetDialog) {}
    override fun inject(app: MbPPVSubscriptionSheetDialog) {}
    override fun inject(app: MbProfileSheetDialog) {}
    override fun inject(app: MbRegistrationScreenDialog) {}
    override fun inject(app: MbSubscriptionGuestSheetDialog) {}
    override fun inject(app: MbSubscriptionPurchaseSheetDialog) {}

    /** A view model of part main with constructor parameters, or null. */
    fun mainViewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        // Favourite and scheduled add/remove use cases each pair videoRepository with
        // userRepository. Push state is read through a NotificationSettings built here from
        // PrefsStore and the application, not through the component's notificationSettings.
        // Billing use cases are built around c.billingFacade. The "client.id" setting is passed in
        // as a constructor argument, so argument order must follow the constructor exactly.
        MbMainActivityViewModel::class.java -> MbMainActivityViewModel(
            AddFavoriteVideoUseCase(c.videoRepository, c.userRepository),
            AddScheduledVideoUseCase(c.videoRepository, c.userRepository),
            RemoveFavoriteVideoUseCase(c.videoRepository, c.userRepository),
            RemoveScheduledVideoUseCase(c.videoRepository, c.userRepository),
            GetVideoInfoUseCase(c.videoRepository), GetProgramTypesUseCase(c.videoRepository),
            c.getCurrentUserUseCase, GetUserProfileUseCase(c.userRepository),
            GetPushEnabledUseCase(NotificationSettings(PrefsStore, c.application)),
            GetPurchaseUseCase(c.purchaseRepository), c.sendUserActionUseCase, c.chromecastManager, c.analyticsTracker,
            DisconnectBillingUseCase(c.billingFacade), c.setting("client.id"), LaunchPurchaseUseCase(c.billingFacade),
            GetPurchasesUseCase(c.purchaseRepository), c.userLocalDataSource
        )
        // Consent use cases are built on consentRepository and policy use cases on
        // guestSessionRepository, each together with userRepository. RatingManager is passed by
        // name as an object, without being constructed, so every handler view model receives that
        // same object.
        MbHandlerViewModel::class.java -> MbHandlerViewModel(
            SetConsentStatusUseCase(c.consentRepository, c.userRepository),
            GetConsentsWithLegalUseCase(c.consentRepository, c.userRepository),
            c.getCurrentUserUseCase,
            GetLegalPolicyUseCase(c.guestSessionRepository, c.userRepository),
            LastPolicyHasBeenAcceptedUseCase(c.guestSessionRepository, c.userRepository),
            SetBradeVikAcceptedUseCase(c.guestSessionRepository, c.userRepository),
            c.appPreferences, RatingManager, c.analyticsTracker, c.getListTabsMbUseCase
        )
        // The schedules tab receives only a container use case, built on containerRepository and
        // userRepository.
        MbSchedulesViewModel::class.java -> MbSchedulesViewModel(GetContainerUseCase(c.containerRepository, c.userRepository))
        // A new GetContainerUseCase is built here as well, so the explorer and schedules view
        // models do not share a use case instance even though they share the repositories.
        MbExplorerViewModel::class.java -> MbExplorerViewModel(
            GetContainerUseCase(c.containerRepository, c.userRepository), c.analyticsTracker, c.getCurrentUserUseCase
        )
        // ConfigStore.hasMyChannel is read once, when this view model is built, and passed as a
        // constructor argument.
        MbVideoInteractionSheetViewModel::class.java ->
            MbVideoInteractionSheetViewModel(GetLocalVideoUseCase(c.videoRepository), ConfigStore.hasMyChannel)
        // Related videos and the manifest come from videoRepository. Price, purchase and current
        // user use the component's shared use cases. ConfigStore.adRefreshMax is read once, when
        // the view model is built.
        MbScheduledVideoViewModel::class.java -> MbScheduledVideoViewModel(
            RelatedVideosUseCase(c.videoRepository), ManifestUseCase(c.videoRepository), c.getCurrentUserUseCase,
            c.getProductPriceUseCase, c.launchPurchaseUseCase, c.analyticsTracker, PrefsStore, ConfigStore.adRefreshMax
        )
        // The notification status here comes from the component's notificationSettings. Container,
        // custom-route and paging use cases all wrap containerRepository. c.cacheMinutes is read
        // once, when the view model is built.
        MbContainerViewModel::class.java -> MbContainerViewModel(
            GetVideoInfoUseCase(c.videoRepository), GetNotificationStatusUseCase(c.notificationSettings),
            GetContainerUseCase(c.containerRepository, c.userRepository),
            GetCustomRouteContainerUseCase(c.containerRepository, c.userRepository), c.chromecastManager, c.analyticsTracker,
            c.getCurrentUserUseCase, ContainerPagingUseCase(c.containerRepository), PrefsStore, c.cacheMinutes
        )
        // Live videos for the main part's channel screen come from videoRepository. The profile
        // part builds its own view model of the same simple name from another package.
        MbMyChannelViewModel::class.java ->
            MbMyChannelViewModel(c.analyticsTracker, c.getCurrentUserUseCase, LiveVideosUseCase(c.videoRepository))
        // SearchUseCase takes c.searchRepository as it is, but GetSearchSchemaUseCase needs it
        // cast to SearchRepository. That cast throws ClassCastException if the component's search
        // repository is of any other type.
        MbSearchViewModel::class.java -> MbSearchViewModel(
            SearchUseCase(c.searchRepository), GetSearchSchemaUseCase(c.searchRepository as SearchRepository),
            c.analyticsTracker, c.getCurrentUserUseCase
        )
        // This sheet view model and the ones below it take only the shared analyticsTracker and
        // getCurrentUserUseCase. They must still be listed one by one, because the match is on the
        // exact class.
        MbGeoblockedSheetDialogViewModel::class.java -> MbGeoblockedSheetDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
        MbPlatformLicenseSheetDialogViewModel::class.java ->
            MbPlatformLicenseSheetDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
        MbSessionLimitSheetDialogViewModel::class.java -> MbSessionLimitSheetDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
        MbUnregisteredSheetDialogViewModel::class.java -> MbUnregisteredSheetDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
        MbSubscriptionSheetDialogViewModel::class.java -> MbSubscriptionSheetDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
        MbSubscriptionGuestSheetDialogViewModel::class.java ->
            MbSubscriptionGuestSheetDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
        MbPPVDisableSubscriptionSheetDialogViewModel::class.java ->
            MbPPVDisableSubscriptionSheetDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
        MbUpdateSheetViewModel::class.java -> MbUpdateSheetViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
        else -> null
    }
}
