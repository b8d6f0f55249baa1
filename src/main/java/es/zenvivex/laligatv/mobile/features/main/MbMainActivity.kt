/*
 * Hosts the app's main screen: a handler fragment with its tabs fills the main container, a video
 * player fragment sits in its own player container, and purchase, guest sign-up and
 * scheduled-video screens replace the main container. Each of these is found again later by its
 * fragment tag. onCreate wires injected services, presenters, deep link handling, connectivity,
 * cast and websocket observers and one back callback, so the order of its steps matters. Back
 * presses walk a fixed priority list: purchase screens first, then the player's states, the
 * scheduled screen and finally the handler's own navigation. The isStopped flag, set in onStop and
 * cleared in onResume, lets the picture-in-picture callback tell a closed floating window from one
 * expanded back.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatv.mobile.features.guestMode.MbGuestSubscriptionsParentFragment
import es.zenvivex.laligatv.mobile.features.guestMode.ParentFlowState
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionFragmentParent
import es.zenvivex.laligatv.mobile.features.purchases.VideoPurchaseFragment
import es.zenvivex.laligatv.mobile.features.purchases.product.MbProductPurchaseFragment
import es.zenvivex.laligatv.mobile.features.purchases.purchasesPaused.MbPurchasesPausedSheetDialog
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebsocketRetryViewModel
import es.zenvivex.laligatv.mobile.features.scheduled.MbScheduledVideoFragment
import es.zenvivex.laligatv.mobile.features.sheet.MbGeoblockedSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbPlatformLicenseSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbProxyDetectionSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbRegistrationScreenDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSessionLimitSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionGuestSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbUnregisteredSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.updateSheet.MbUpdateSheetDialog
import es.zenvivex.laligatv.mobile.features.snackbar.SnackbarDialog
import es.zenvivex.laligatv.mobile.features.snackbar.SnackbarDialogFactory
import es.zenvivex.laligatvott.common.network.UpdateUiNetwork
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import application.BaseOttApplication
import base.BaseActivity
import app.favorites.BottomSheetListener
import app.favorites.VideoActionsPresenter
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import app.config4.ConfigStore
import connection.ConnectionStatusHolder
import deeplink.DeepLinkRegistry
import app.dialogs.ConnectionLostSnackbar
import app.dialogs.PpvDisableSubscriptionLauncher
import app.dialogs.PpvSubscriptionLauncher
import app.dialogs.SubscriptionLauncher
import app.dialogs.SubscriptionPurchaseLauncher
import app.dialogs.VideoInteractionLauncher
import app.extensions2.getPurchasableInAppName
import app.extensions2.isFreeAccessible
import app.extensions2.replaceFragment
import app.extensions2.sendScreenTelemetry
import ui.fragment.BaseFragment
import app.listeners.ContainerNavigator
import app.listeners.VideoActionListener
import rallelio.ScheduleAlertPresenter
import datasource.UserLocalDataSource
import logging.ErrorLogger
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.ui2.restartToMain
import app.adverts.PrefsStore
import onboarding.OnboardingModeTracker
import app.share.ShareManager
import app.ui.isVisibleSafely
import app.user.UserWatcher
import userutils.UserBOBuilder
import app.video.hasPpvProducts
import app.video.isUpcomingLive

/**
 * Implements VideoActionListener and ContainerNavigator, so presenters and fragments holding this
 * activity call back here for video info, share and container navigation.
 */
class MbMainActivity : BaseActivity(), VideoActionListener, ContainerNavigator {

    /**
     * Built in onCreate; addScheduledVideo and toggleScheduledVideo forward to it, so they must
     * not run before onCreate.
     */
    lateinit var toggleProgrammedVideo: ScheduleAlertPresenter
    lateinit var containerActionsDelegate: ContainerNavigatorImpl
    /**
     * Built in onCreate with favourite store and delete wired to mainViewModel using
     * StoredTypeBO.FAVORITE; showVideoNotification passes it to the interaction launcher.
     */
    lateinit var bottomSheetActionsPressed: VideoActionsPresenter
    lateinit var connectivityDialog: ConnectionLostSnackbar
    /**
     * Replaced in onCreate with an instance made for this activity; onStart starts its observing
     * and onDestroy stops it.
     */
    lateinit var myConnectivityManager: ConnectionStatusHolder
    /**
     * Set by the init block's injection, so onCreate can use it straight away to start the
     * telemetry plugin.
     */
    lateinit var telemetry: AnalyticsTracker
    lateinit var userLocalDataSource: UserLocalDataSource
    lateinit var shareManager: ShareManager

    /**
     * Null until onCreate either builds it or finds it by tag after a restore; the `!!` uses below
     * throw if they run while it is still null.
     */
    var handlerFragment: MbHandlerFragment? = null
    /**
     * Invoked at the end of every picture-in-picture change, after the action bar and player have
     * been handled here.
     */
    var pictureInPictureListener: ((Boolean, Configuration) -> Unit)? = null
    /**
     * Last signed-in token user seen by observeCurrentUser; it stays uninitialised until a
     * non-guest token with a refresh token arrives, which is why that method checks isInitialized.
     */
    lateinit var user: User
    /**
     * True from onStop until the next onResume; onPictureInPictureModeChanged reads it.
     */
    private var isStopped = false
    // Kept so that its token subscription, which calls into this activity, ends with it.
    private var userWatcher: UserWatcher? = null

    /**
     * The listener fires inside the base onCreate, before this class's onCreate body runs, so
     * telemetry, shareManager and userLocalDataSource are already set when onCreate reads them.
     */
    init {
        addOnContextAvailableListener { (generatedComponent() as MainActivityInjector).injectMbMainActivity(this) }
    }

    /**
     * Created lazily on first access and scoped to this activity, so they outlive configuration
     * changes.
     */
    val mainViewModel: MbMainActivityViewModel by viewModels()
    val websocketRetryViewModel: MbWebsocketRetryViewModel by viewModels()
    /**
     * Used here only to ask for the rating prompt after a player is removed or the handler
     * fragment handles a back press.
     */
    private val handlerViewModel: MbHandlerViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound before any of the view model's data is observed further down.
        mainViewModel.onBindActivity(this)
        MobileAds.initialize(this)
        // Counts adverts whose position is "pre" in any case: positions "PRE", "mid" and "Pre"
        // give 2, which reaches the plugin as the one-element list [2].
        val preRolls = ConfigStore.adverts.filter { it.position.lowercase() == "pre" }.size
        telemetry.initPlugin(this,createAppInfo(),ConfigStore.tenantName,arrayListOf(preRolls))

        // Must exist before setupConnectivity and onStart use it.
        myConnectivityManager = ConnectionStatusHolder(this)
        setTransparentNavigationBar()
        // On a restored instance, each player fragment brought back by super.onCreate is closed, as
        // Back on the mini bar at a tab's root does, so the main screen shows its tab; the removals
        // run at once, before the player's view is made and starts its video.
        if (savedInstanceState != null) {
            supportFragmentManager.fragments.forEach { fragment ->
                if (fragment is MbVideoPlayerFragment) removePlayerFragment(fragment)
            }
            supportFragmentManager.executePendingTransactions()
        }
        setContentView(R.layout.mobile_activity_main)


        bottomSheetActionsPressed = VideoActionsPresenter(
            activity = this,
            telemetry = this.telemetry,
            shareManager = this.shareManager,
            storeFavoriteVideo = { mainViewModel.storeVideo(it, StoredTypeBO.FAVORITE) },
            deleteVideo = { mainViewModel.deleteVideo(it, StoredTypeBO.FAVORITE) },
            mainActivityViewModel = mainViewModel
        )

        toggleProgrammedVideo = ScheduleAlertPresenter(
            activity = this,
            mainActivityViewModel = mainViewModel
        )
        containerActionsDelegate = ContainerNavigatorImpl()

        telemetry.startKrux()
        val deepLinkKey = DeepLinkRegistry.extraKey
        // On API 33 and later the typed getter is used; older versions read an untyped Parcelable
        // and keep it only if it is a Uri, so a missing or other extra leaves this null and
        // nothing is handled. restartWithUri puts its Uri here.
        val deepLinkUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(deepLinkKey, Uri::class.java)
        else intent.getParcelableExtra<Parcelable>(deepLinkKey) as? Uri
        deepLinkUri?.let { DeepLinkRegistry.instance.handle(it) }
        // Runs on every creation, restored ones included, clearing the mode and marking onboarding
        // finished.
        resetOnboardingMode()
        PrefsStore.setOnboardingFinished(true)
        // The video actions sheet starts hidden; the `!!` throws if the layout has no such view.
        BottomSheetBehavior.from(findViewById<View>(R.id.video_actions_bottom_sheet)!!)
            .state = BottomSheetBehavior.STATE_HIDDEN
        // A fresh start builds the handler fragment. A restored instance takes the one restored
        // with it, so the tab shown stays.
        if (savedInstanceState == null) initHandlerFragment()
        else handlerFragment = supportFragmentManager.findFragmentByTag("handler_fragment") as MbHandlerFragment?
        if (ConfigStore.isOffersEnabledGetter) observeCurrentUser()

        // Needs the decor view made by setContentView, and setupConnectivity reads it right after.
        connectivityDialog = ConnectionLostSnackbar(view = window.decorView.rootView)
        setupConnectivity()
        observeChromecastStatus()
        observeWebSocketActions()
        // Called once here; the onResume override refreshes data on every resume instead.
        mainViewModel.onResume()
        // Added once, with no lifecycle owner, so it stays below the callbacks of the screens shown
        // over it, those made again included, which the activity's start would otherwise put it over.
        onBackPressedDispatcher.addCallback(object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleBackPress()
        })
        (BaseOttApplication.instance() as MbOttApplication).attachSession()
    }


    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Entering the floating window hides the action bar. On leaving it, a stopped activity
        // means the window was closed rather than expanded, so the player is paused and removed;
        // otherwise the bar comes back.
        if (isInPictureInPictureMode) {
            supportActionBar?.hide()
        }
        else if (isStopped) stopAndRemovePlayer()
        else supportActionBar?.show()
        pictureInPictureListener?.invoke(isInPictureInPictureMode, newConfig)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops connectivity observing, tells the view model the view is gone, cancels any
        // websocket retry and disposes the token watcher, which is null when offers were disabled
        // at creation.
        myConnectivityManager.stopObserving(this)
        mainViewModel.viewDestroyed()
        websocketRetryViewModel.cancelConnection()
        userWatcher?.dispose()
    }


    override fun onResume() {
        super.onResume()
        // Cleared here so a later exit from picture-in-picture, after the activity came back,
        // shows the action bar instead of closing the player.
        isStopped = false
        // Each resume adds an observer that removes itself on its first value, so observers never
        // pile up and user info goes to telemetry once per resume; a null user is dropped with
        // nothing sent.
        mainViewModel.user.observe(this) {
            mainViewModel.user.removeObservers(this)
            it?.let { user ->
                telemetry.setUserInfo(
                    user.toUserModel(),
                    SubscriptionsUtils.hasUserSubscriptions(),
                    ConfigStore.streamSettings
                )
            }
        }
        mainViewModel.refreshData()
    }


    override fun onUserLeaveHint() {
        // The UninitializedPropertyAccessException catch must stay first: it is a
        // RuntimeException, so with the order swapped it would be logged instead of ignored.
        try {
            val playerFragment = getVideoPlayerFragment()
            val purchaseFragment = supportFragmentManager.findFragmentByTag("subscription_fragment") as? MbPurchaseSubscriptionFragmentParent
            // Picture-in-picture is asked for only when a player is visible and no subscription
            // fragment exists.
            if (playerFragment.isVisibleSafely() && purchaseFragment == null) playerFragment?.enterPip()
        } catch (e: UninitializedPropertyAccessException) {
        } catch (e: RuntimeException) {
            ErrorLogger.logError("onUserLeaveHint runtime Exception")
        }
    }


    override fun onStart() {
        super.onStart()
        // Connectivity observing and cast playback follow the visible lifecycle; onStop pauses the
        // cast.
        myConnectivityManager.observe(this)
        mainViewModel.playChromecast()
    }

    override fun onStop() {
        super.onStop()
        // Lets the picture-in-picture callback know that leaving the window should close the
        // player.
        isStopped = true
        mainViewModel.pauseChromecast()
    }


    /**
     * Synchronized on the activity instance, so concurrent callers set the mode one at a time.
     */
    @Synchronized
    fun resetOnboardingMode() { OnboardingModeTracker.setOnboardingMode(OnboardingModes.NONE) }


    fun closeVideoPlayer() {
        // Does nothing when no player is tagged; every sheet dialog's close callback relies on
        // this.
        val videoPlayerFragment = getVideoPlayerFragment()
        videoPlayerFragment?.let { removePlayerFragment(it) }
    }

    fun removePlayerFragment(videoPlayerFragment: MbVideoPlayerFragment) {
        telemetry.resumePlugin()
        // Progress is reported while the fragment is still attached. commitAllowingStateLoss lets
        // removal run after state is saved, as in a restored onCreate or the picture-in-picture
        // callback of a stopped activity.
        videoPlayerFragment.reportProgress()
        supportFragmentManager.beginTransaction().remove(videoPlayerFragment).commitAllowingStateLoss()
        // No prompt when state is saved or no handler exists; during a restored onCreate the
        // handler field is still null, so no prompt appears there.
        if (handlerFragment != null && supportFragmentManager.isStateSaved.not()) {
            handlerViewModel.showRatingPrompt()
        }
    }

    /**
     * Null when no fragment has that tag or it is not a player fragment.
     */
    fun getVideoPlayerFragment() = supportFragmentManager.findFragmentByTag("video_player_fragment") as? MbVideoPlayerFragment

    /**
     * The geoblocked, license, proxy and session-limit sheets cannot be dismissed; their only
     * action closes the player.
     */
    fun showGeoblockedDialog() = MbGeoblockedSheetDialog { closeVideoPlayer() }.apply { isCancelable = false }.show(supportFragmentManager, "")


    fun showPlatformLicenseDialog() =
        MbPlatformLicenseSheetDialog { closeVideoPlayer() }.apply { isCancelable = false }
            .show(supportFragmentManager, "")


    /**
     * Takes no callback, so the player is left as it is.
     */
    fun showPurchasesPausedDialog() =
        MbPurchasesPausedSheetDialog().apply { isCancelable = false }.show(supportFragmentManager, "")


    fun showProxyDetectionDialog() =
        MbProxyDetectionSheetDialog { closeVideoPlayer() }.apply { isCancelable = false }
            .show(supportFragmentManager, "")


    fun showSessionLimitDialog() = MbSessionLimitSheetDialog { closeVideoPlayer() }.apply { isCancelable = false }.show(supportFragmentManager, "")


    /**
     * The only cancelable sheet here; its first callback starts watching for a logout that needs
     * onboarding, the second closes the player.
     */
    fun showUnregisteredDialog() =
        MbUnregisteredSheetDialog({ observeSubscriptionUser() }, { closeVideoPlayer() }).apply { isCancelable = true }
            .show(supportFragmentManager, "")


    fun showSnackbar(type: SnackbarDialog.Type, enableTabRedirection: Boolean = true) {
        val root = findViewById<CoordinatorLayout>(R.id.mainMobileViewCoordinator)
        // Passed as the factory's action, so this throws if the handler fragment is not set yet.
        val action = handlerFragment!!
        SnackbarDialogFactory(root, enableTabRedirection, action, type).create().show()
    }


    fun showRegistrationDialog(video: VideoBO) {
        // Payment is marked required when the video has pay-per-view products; login and
        // registration both open the guest flow for this video with the matching flow type.
        MbRegistrationScreenDialog(
            isPaymentRequired = video.hasPpvProducts(),
            onClose = { closeVideoPlayer() },
            onLogin = { openGuestSubscription(video, FlowType.LOGIN) },
            onRegistration = { openGuestSubscription(video, FlowType.REGISTER) },
        ).apply { isCancelable = false }.show(supportFragmentManager, "registration_dialog")
    }


    fun showSubscriptionGuestDialog(video: VideoBO) {
        // Subscribe opens the guest flow in register mode and log in opens it in login mode, both
        // for this video.
        MbSubscriptionGuestSheetDialog(
            onClose = { closeVideoPlayer() },
            onSubscribe = { openGuestSubscription(video, FlowType.REGISTER) },
            onLogIn = { openGuestSubscription(video, FlowType.LOGIN) },
        ).show(supportFragmentManager, "subscription_guest_dialog")
    }


    fun showPlayerRestriction(video: VideoBO) =
        SubscriptionLauncher(
            activity = this,
            close = { closeVideoPlayer() },
        ).showSubscriptionSheet(video)

    fun showSubscriptionPurchase(video: VideoBO) {
        // Guards against stacking purchase screens: when a fragment with the subscription tag
        // exists nothing happens; otherwise the purchase screen replaces the main container and
        // then the player is closed.
        val existingFragment = supportFragmentManager.findFragmentByTag("subscription_fragment") as? MbPurchaseSubscriptionFragmentParent
        if (existingFragment == null) {
            replaceFragment(R.id.container, VideoPurchaseFragment(video), "subscription_fragment")
            closeVideoPlayer()
        }
    }


    fun setTransparentNavigationBar() {
        // Lets the window draw system bar backgrounds so the navigation bar colour set next takes
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimaryDark)
    }


    fun restartWithUri(url: String) {
        val intent = Intent(this, MbMainActivity::class.java).apply {
            // The url is parsed and stored under the deep link key that onCreate reads;
            // finishAffinity then ends this task's activities, so the new instance starts without
            // the old back stack.
            putExtra(DeepLinkRegistry.extraKey, Uri.parse(url))
        }
        finishAffinity()
        startActivity(intent)
    }


    fun openGuestSubscription(video: VideoBO?, flowType: FlowType) {
        // The player is closed before the guest flow replaces the main container; when the flow
        // ends, finishProcess hands its final state to handleGuestAction with the same video.
        closeVideoPlayer()
        replaceFragment(
            fragmentContainerId = R.id.container,
            newFragment = MbGuestSubscriptionsParentFragment(
                video,
                flowType,
                finishProcess = { handleGuestAction(it, video) },
            ),
            tag = "guest_subscription_fragment"
        )
    }


    fun handleGuestAction(action: ParentFlowState, video: VideoBO?) {
        // Empty opens the subscription profile, legal restarts to main, consent opens the profile,
        // player replays the video through onVideoShare, and any other state restarts to main. A
        // player state with a null video does nothing.
        if (action is ParentFlowState.EmptyFlowState) openSubscriptionProfile()
        else if (action is ParentFlowState.LegalFlowState) restartToMain()
        else if (action is ParentFlowState.ConsentFlowState) openProfile()
        else if (action is ParentFlowState.PlayerFlowState) video?.let { onVideoShare(it) }
        else restartToMain()
    }


    /**
     * Goes through restartWithUri, so a fresh activity handles the link.
     */
    fun openSubscriptionProfile() = restartWithUri("https://www.streamtv.example/profile/subscription")

    /**
     * These three throw if the handler is not set: openSecondaryTab selects its home tab,
     * openSecondaryContainer its schedule tab and openHomeContainer its explore tab.
     */
    fun openSecondaryTab() = handlerFragment!!.selectHomeTab()

    fun openSecondaryContainer() = handlerFragment!!.selectScheduleTab()

    fun openHomeContainer() = handlerFragment!!.selectExploreTab()


    fun handleBackPress() {
        // If the subscription fragment is open, finish this activity
        val subscriptionFragment = supportFragmentManager.findFragmentByTag("subscription_fragment") as? MbPurchaseSubscriptionFragmentParent
        // Checks run in a fixed order and the first match consumes the press, so purchase screens
        // win over the player, the scheduled screen and the handler.
        if (subscriptionFragment?.isVisible == true) {
            finish()
            return
        }

        // If the PPV purchase fragment is visible, do nothing
        val ppvFragment = supportFragmentManager.findFragmentByTag("ppv_purchase_fragment") as? MbProductPurchaseFragment
        if (ppvFragment?.isVisible == true) {
            return
        }

        // Handle video player back navigation
        val videoPlayerFragment = getVideoPlayerFragment()
        // A visible player takes the press in stages: leave fullscreen, remove a player already
        // closed, release a full-size one, and remove a minimized one only when not casting and at
        // a tab's root; otherwise the press falls through.
        if (videoPlayerFragment?.isVisible == true) {
            if (videoPlayerFragment.isFullscreen) {
                videoPlayerFragment.exitFullscreen()
                return
            }
            if (videoPlayerFragment.isPlayerClosed) {
                removePlayerFragment(videoPlayerFragment)
                return
            }
            if (videoPlayerFragment.isMinimized.not()) {
                videoPlayerFragment.releasePlayer()
                return
            }
            if (videoPlayerFragment.isCastStarted.not() && handlerFragment?.isAtContainerRoot() == true) {
                removePlayerFragment(videoPlayerFragment)
                return
            }
        }

        // Handle scheduled video fragment
        val scheduledVideoFragment = supportFragmentManager.findFragmentByTag("video_scheduled_fragment") as? MbScheduledVideoFragment
        if (scheduledVideoFragment?.isVisible == true) {
            // Plain commit throws if state is already saved.
            supportFragmentManager.beginTransaction().remove(scheduledVideoFragment).commit()
            return
        }

        // Handle main tab navigation
        if (handlerFragment?.onBackPressed() == false) {
            // At a tab's root the activity finishes, first saving a visible player's progress;
            // elsewhere the home tab is selected.
            if (handlerFragment!!.isAtContainerRoot()) {
                if (videoPlayerFragment.isVisibleSafely()) {
                    videoPlayerFragment?.reportProgress()
                }
                finish()
            } else {
                openSecondaryTab()
            }
        } else {
            // Back press was handled by the handler fragment
            handlerFragment?.let {
                // After the handler navigated back, the rating prompt is requested and the
                // now-current screen is reported, only when a current user is stored.
                handlerViewModel.showRatingPrompt()
                val currentUser = userLocalDataSource.getCurrentUser()
                currentUser?.let {
                    sendScreenTelemetry(
                        fragment = getScreenTracker(),
                        telemetry = telemetry,
                        user = currentUser
                    )
                }
            }
        }
    }


    override fun onVideoInfo(video: VideoBO) {
        val currentAppName = video.getPurchasableInAppName()
        // The first true branch wins. With adRefreshMax false the restriction sheet shows for any
        // video. With it true, a video not freely accessible gets the purchase sheet, the
        // pay-per-view one if ppv is set; a freely accessible video with adTimeout off gets the
        // disable sheet.
        when {
            ConfigStore.adRefreshMax.not() -> showPlayerRestriction(video)
            (ConfigStore.adTimeout && currentAppName.isNotEmpty()) || video.isFreeAccessible.not() -> {
                if (video.ppv.not()) SubscriptionPurchaseLauncher(
                    activity = this,
                    close = { closeVideoPlayer() },
                    subscribe = { showSubscriptionPurchase(video) },
                ).showSubscriptionPurchaseSheet(video)
                else PpvSubscriptionLauncher(
                    activity = this,
                    close = { closeVideoPlayer() },
                    subscribe = { showSubscriptionPurchase(video) },
                ).showPpvSubscriptionSheet(video)
            }
            else -> PpvDisableSubscriptionLauncher(
                activity = this,
                close = { closeVideoPlayer() },
            ).showDisableSubscriptionSheet(video)
        }
    }


    /**
     * Both are empty.
     */
    override fun onVideoClick(video: VideoBO) = Unit


    override fun onVideoDownload(video: VideoBO) = Unit


    override fun onVideoShare(video: VideoBO) {
        // Upcoming lives go to the scheduled screen, anything else to the player;
        // handleGuestAction also comes here.
        if (video.isUpcomingLive()) showScheduledVideo(video)
        else showVideoPlayer(video)
    }


    override fun openContainer(container: ContainerBO, fragment: Fragment) {
        // Two container ids from ConfigStore redirect to handler tabs; any other container goes to
        // the delegate with the given fragment.
        if (isSecondaryContainer(container.id)) openSecondaryContainer()
        else if (isHomeContainer(container.id)) openHomeContainer()
        else containerActionsDelegate.openContainer(container, fragment)
    }


    fun showVideoNotification(currentVideo: VideoBO?,enableTabRedirection: Boolean = true,onNotificationClickFromBottomSheet: BottomSheetListener? = null){
        // The nullable video is forced with `!!`, so passing null throws.
        VideoInteractionLauncher(this,bottomSheetActionsPressed,enableTabRedirection,onNotificationClickFromBottomSheet).showVideoInteraction(currentVideo!!)
    }

    fun showVideoPlayer(currentVideo: VideoBO, isResuming: Boolean = false) {
        // The old player is removed first, then a new one is added under the player tag;
        // isResuming is true only on the cast resume path.
        val existing = getVideoPlayerFragment()
        existing?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        replaceFragment(
            fragmentContainerId = R.id.player_container,
            newFragment = MbVideoPlayerFragment.newInstance(currentVideo, isResuming),
            tag = "video_player_fragment"
        )
    }

    private fun stopAndRemovePlayer() {
        val videoPlayerFragment = getVideoPlayerFragment()
        // Pauses playback, then removes the fragment through removePlayerFragment; does nothing
        // without a player.
        videoPlayerFragment?.let {
            it.pausePlayer()
            removePlayerFragment(it)
        }
    }


    /**
     * Exact string compares, with no trimming or case folding.
     */
    fun isSecondaryContainer(containerId: String) = containerId == ConfigStore.adFormat


    fun isHomeContainer(containerId: String) = containerId == ConfigStore.channelsPageId


    fun openProfile() = restartWithUri("https://www.streamtv.example/profile")


    override fun getAppVersion(): String = "8.34.1"


    /**
     * Throws if the handler is not set; handleBackPress calls it only after the handler handled a
     * press.
     */
    override fun getScreenTracker(): BaseFragment = handlerFragment!!.currentFragment


    override fun showUpdateDialog() = MbUpdateSheetDialog().apply { isCancelable = false }.show(supportFragmentManager, "update_sheet")


    fun showScheduledVideo(video: VideoBO) {
        // An earlier scheduled screen is removed first, so one fragment at a time carries the tag
        // handleBackPress looks for.
        val existing = supportFragmentManager.findFragmentByTag("video_scheduled_fragment") as? MbScheduledVideoFragment
        if (existing != null) supportFragmentManager.beginTransaction().remove(existing).commit()
        replaceFragment(
            R.id.container, MbScheduledVideoFragment(video),
            "video_scheduled_fragment"
        )
    }


    /**
     * Both forward to the presenter built in onCreate.
     */
    fun addScheduledVideo(video: VideoBO) = toggleProgrammedVideo.observeScheduleRequest(video)


    fun toggleScheduledVideo(video: VideoBO) = toggleProgrammedVideo.cancelAlert(video)


    fun initHandlerFragment() {
        // Tagged so a restored onCreate finds it instead of building another; it starts with the
        // registry's default deep link.
        handlerFragment = MbHandlerFragment(deepLink = DeepLinkRegistry.instance.defaultDeepLink)
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, handlerFragment!!, "handler_fragment").commit()
    }


    fun setupConnectivity() {
        // Needs both myConnectivityManager and connectivityDialog, so onCreate calls it only after
        // making them; the work runs in lifecycleScope and ends with the activity.
        UpdateUiNetwork.execute(
            scope = lifecycleScope,
            context = this,
            connectivityStatusHolder = myConnectivityManager,
            connectionLostSnackbar = connectivityDialog
        )
    }

    /**
     * Each OpenWebSocket action hands its purchase and user to the retry view model, whose
     * connection onDestroy cancels.
     */
    private fun observeWebSocketActions() = mainViewModel.getActions().observe(this) {
        return@observe when (it) {
            is MainActivityActions.OpenWebSocket -> websocketRetryViewModel.subscribe(it.purchase, it.user)
        }
    }


    private fun observeChromecastStatus() = mainViewModel.status.observe(this) {
        // The resumed cast video opens a player with isResuming true only when none is visible, so
        // an open player is not replaced.
        when (it) {
            is MainActivityStatus.ShowChromecastResumingVideo -> if (!getVideoPlayerFragment().isVisibleSafely()) showVideoPlayer(it.video, true)
        }
    }

    // Deep Linking

    fun handleDeepLink(url: String) {
        val uri = Uri.parse(url)
        // The registry handles the uri before the handler fragment receives it.
        DeepLinkRegistry.instance.handle(uri)
        dispatchDeepLink(uri)
    }


    fun dispatchDeepLink(uri: Uri?) {
        // Sets the link and then navigates; both `!!` throw when the handler or uri is null.
        handlerFragment!!.setDeepLink(uri!!)
        handlerFragment!!.navigateToDeepLink()
    }


    fun observeCurrentUser() {
        userWatcher = UserWatcher(applicationContext)
        userWatcher!!.observeToken {
            // Guest tokens and empty refresh tokens are ignored and user stays as it was. Example:
            // token "a" first calls purchased and stores it, "a" again does nothing, "b" then
            // calls purchased again.
            val gotJwt = it.isGuest.not() && it.refreshToken.isNotEmpty()
            if (gotJwt) {
                if (::user.isInitialized) {
                    if (user.refreshToken != it.refreshToken) {
                        mainViewModel.purchased()
                    }
                } else {
                    mainViewModel.purchased()
                }
                user = it
            }
        }
    }

    // Subscription User


    fun observeSubscriptionUser() = mainViewModel.logOut().observe(this) {
        // Only an emission needing onboarding acts: the observer is removed, onboarding starts and
        // this task's activities end; other emissions leave the observer in place.
        if (UserBOBuilder.isOnboardingRequired(it)) {
            mainViewModel.logOut().removeObservers(this)
            startActivity(Intent(this, OnboardingActivity::class.java))
            finishAffinity()
        }
    }

}
