/*
 * Runs the splash screen. It plays a bundled video, reads an incoming deep link and waits for the
 * configuration's subscriptionFetched signal. Only then does it observe the splash view model's
 * navigation events, which lead to onboarding, the main screen, saving a loaded user or the
 * continue flow. Consent is checked through the OneTrust headless SDK: if a banner is needed, its
 * listener forwards consent callbacks to the view model, and otherwise it calls onNextActivity
 * directly. Every forward move to onboarding or main finishes the whole task stack before
 * launching the target.
 */
package es.zenvivex.laligatv.mobile.features.splash

import app.config4.ConfigStore
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.adverts.PrefsStore
import app.consent.ConsentListenerFactory
import core.BaseOttApplication
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.yqritc.scalablevideoview.ScalableVideoView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatvott.domain.model.UserBO
import deeplink.DeepLinkRegistry
import logging.ErrorLogger
import java.io.IOException

class MbSplashActivity : InjectingSplashActivity() {

    /**
     * Stays null if R.id.video_splash is missing; every later use goes through safe calls.
     */
    private var videoView: ScalableVideoView? = null
    val viewModel by viewModels<MbSplashViewModel>()

    /**
     * Gets the deep link
     */
    private var deepLinkUri: Uri? = null

    /**
     * setContentView must come before setupVideo and configureWindow look up views. parseDeepLink
     * runs before the observers, so deepLinkUri is set before any GoToMain is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mb_activity_splash)
        requestNotificationPermission()
        setupVideo()
        configureWindow()
        parseDeepLink()
        observeConfigurationReady()
    }

    fun observeConfigurationReady() {
        // The emitted value is ignored; any emission of subscriptionFetched triggers
        // observeConfigEvents.
        configurationViewModel.subscriptionFetched.observe(this, FunctionObserver {
            observeConfigEvents()
        })
    }

    private fun observeConfigEvents() {
        // Observed once: subscriptionFetched delivered again adds no second observer.
        if (viewModel.getLiveState().hasObservers()) return
        viewModel.getLiveState().observe(this, FunctionObserver { event ->
            when (event) {
                // A null event is ignored.
                null -> {}
                is SplashNavigationEvent.UserLoaded -> {
                    navigateAfterVideo(event.user)
                }

                is SplashNavigationEvent.GoToOnboarding -> {
                    openOnboardingScreen()
                }

                is SplashNavigationEvent.GoToMain -> {
                    navigateToMain()
                }

                is SplashNavigationEvent.Continue -> {
                    continueFlow()
                }
            }
        })
    }

    override fun prepareMainFlow() {
        viewModel.attach(this)
    }

    /** The splash's next step: consent first, then onNextActivity decides where to go. */
    override fun navigateToNextActivity() = setupConsent()

    /** A stored guest goes on the way a loaded user does: the plans on offer and program types, then NextActivity. */
    private fun continueFlow() = if (ConfigStore.isPollEnabled()) splashViewModel.getProducts() else splashViewModel.getProgramType()

    fun parseDeepLink() {
        // Prefer explicit data Uri first; fallback to string extra
        deepLinkUri = intent.data
            ?: intent.getStringExtra("deepLinkUri")?.takeIf { it.isNotEmpty() }
                ?.let { Uri.parse(it) }
    }

    fun requestNotificationPermission() {
        if (PrefsStore.instance.getFirstTimeOpened()) {
            if (ContextCompat.checkSelfPermission(baseContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The request is made only on first open and only while the permission is not yet
                // granted.
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 123)
            }
        }
    }

    /**
     * Saves the user once the splash video has finished playing
     */
    fun navigateAfterVideo(user: UserBO) {
        // If the video is playing, saving waits for its remaining time plus 500 ms: duration 4000,
        // position 2500 gives 1500 left, so saveUser runs after 2000 ms on the main thread. If the
        // video is null or not playing, the user is saved at once.
        videoView?.takeIf { it.isPlaying }?.let {
            val currentPosition = it.currentPosition
            val timeLeft = it.duration - currentPosition
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ saveUser(user) }, timeLeft + 500L)
        } ?: saveUser(user)
    }

    fun navigateToMain() {
        val launchIntent = Intent(this, MbMainActivity::class.java).apply {
            // Passes deepLinkUri under the registry's key; the extra is null when no link arrived.
            putExtra(DeepLinkRegistry.getDeepLinkExtraKey(), deepLinkUri)
        }
        launchAndFinish(launchIntent)
    }

    override fun navigateToLogin() {
        val userIntent = Intent(this, OnboardingActivity::class.java)
        startActivity(userIntent)
        // Unlike launchAndFinish, this starts the activity first and finishes the task afterwards.
        finishAffinity()
    }

    fun openOnboardingScreen() {
        val launchIntent = Intent(this, OnboardingActivity::class.java)
        launchAndFinish(launchIntent)
    }

    fun setupVideo() {
        try {
            // A failure to load or set up the video is logged, and the splash goes on without
            // playback.
            videoView = findViewById(R.id.video_splash)
            videoView?.setRawData(R.raw.splash_video)
            videoView?.setOnPreparedListener(MediaPlayer.OnPreparedListener {
                // Playback starts only once the media player reports it is prepared.
                videoView?.start()
            })
        } catch (e: IOException) {
            ErrorLogger.instance.log(e)
        } catch (e: RuntimeException) {
            ErrorLogger.instance.log(e)
        }

        // The sponsor view is optional; the brand reveal is scheduled only if it exists.
        val sponsor = findViewById<View?>(R.id.laliga_sponsor_espana)
        sponsor?.let {
            showBrandsViewDelayed(it)
        }
    }

    private fun configureWindow() {
        // The flag is required for navigationBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimaryDark)
    }

    fun launchAndFinish(launchIntent: Intent) {
        // Finishes this activity and those below it in the task, then starts the target from the
        // finishing activity.
        finishAffinity()
        startActivity(launchIntent)
    }

    override fun setupConsent() {
        // The cast throws ClassCastException if the application is not an MbOttApplication.
        var application = BaseOttApplication.getInstance() as MbOttApplication
        application.initClarity()
        val sdk = OTPublishersHeadlessSDK(this)
        // With a banner, navigation waits for the listener's callbacks, one of which calls
        // onNextActivity; without one it continues at once.
        if (sdk.shouldShowBanner()) {
            sdk.setupUI(this, 0)
            sdk.addEventListener(
                ConsentListenerFactory().createListener(
                    { viewModel.onNextActivity() },
                    { viewModel.onConsentsInfo(sdk.getOTGoogleConsentModeData().consentType) },
                    { viewModel.onSplashDismissed() },
                    { viewModel.logSplashView() }
                )
            )
        } else {
            viewModel.onNextActivity()
        }
    }
}
