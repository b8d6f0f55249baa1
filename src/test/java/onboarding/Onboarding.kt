package onboarding

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import android.webkit.WebView
import es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment
import es.zenvivex.laligatv.mobile.features.sheet.MbConsentsSheetDialog
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import android.content.pm.PackageManager
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import testing.UserTap
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatvott.common.activities.ConfigurationViewModel
import es.zenvivex.laligatvott.common.activities.SplashEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** What the onboarding tests share: the app as the splash leaves it for a new user, then OnboardingActivity. */
object Onboarding {

    val app get() = RuntimeEnvironment.getApplication()
    val component get() = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent() as app.di.AppComponent

    /** The device as a phone starts the app: online (Robolectric's active network has no internet capability), the manifest's providers created. */
    fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
        start.DeviceSettings.installContentProviders()
    }

    /** The launcher activity started online, its consent banner accepted; returns the intent of the activity it routes to. */
    fun launch(): Intent? {
        online()
        val splash = Robolectric.buildActivity(MbSplashActivity::class.java).setup().get()
        var next: Intent? = null
        waitFor { answerConsentBanner(splash); if (next?.component == null) next = nextStarted(splash); next?.component != null }  // skips permission requests
        return next
    }

    /** The consent banner shown over [activity] (the splash of a new install), or null while none is shown. */
    fun consentBanner(activity: Activity): View? = shownWithText(activity.window.decorView, "Accept all")?.parent as View?

    /**
     * Every start from the splash goes through this: the user answers the consent banner shown over [activity] by
     * tapping [answer] (Accept all, Reject all); false while no banner is shown.
     */
    @JvmOverloads
    fun answerConsentBanner(activity: Activity, answer: String = "Accept all"): Boolean {
        val button = consentBanner(activity)?.let { shownWithText(it, answer) } ?: return false
        UserTap.tap(button)
        idle()
        return true
    }

    /** The view under [view] shown with a size whose text is [text]. */
    fun shownWithText(view: View, text: String): View? = when {
        !view.isShown || view.width == 0 -> null
        view is android.widget.TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownWithText(view.getChildAt(it), text) }
        else -> null
    }

    /** A new install from the launcher: onboarding, where the user explores as a guest, accepts the consents and skips the sports; returns the main screen it hands over to. */
    fun exploreAsGuest(backend: stubs.backend.BackendStub): Pair<MbMainActivity, MbHandlerFragment> {
        val activity = open()
        fun expect(done: () -> Boolean) = assertTrue("${shown(activity)} ${backend.recentRequests()}", waitFor(done))
        expect { backend.recentRequests().any { it.startsWith("GET /api/Policies") } }
        idle()
        val start = shown(activity)!!
        UserTap.tap(activity.findViewById(R.id.bt_explore_content))
        expect { consents(start)?.view != null }
        acceptConsents(start)
        expect { shown(activity) is MbSelectSportsFragment }
        UserTap.tap(activity.findViewById(R.id.skip_button))
        expect { shadowOf(activity).peekNextStartedActivity() != null }
        val next = nextStarted(activity)!!
        assertEquals(MbMainActivity::class.java.name, next.component?.className)  // a guest's onboarding ends on the main screen
        return main.MainScreen.start(next)
    }

    fun consents(start: Fragment) = start.parentFragmentManager.findFragmentByTag("privacy_sheet") as MbConsentsSheetDialog?

    /** The consents sheet over [start] once its legal text is shown: the user ticks the legal terms' row and accepts. */
    fun acceptConsents(start: Fragment) {
        legalText(start)
        idle()
        val sheet = consents(start)!!.requireView()
        val legal = UserTap.rows(sheet.findViewById(R.id.rv_consents)).single { row ->
            UserTap.words(row).any { it.startsWith("I accept the terms and conditions and the privacy policy") }
        }
        val accept = sheet.findViewById<View>(R.id.sheet_accept)
        UserTap.tap(legal.findViewById(R.id.cb_accept_consent))
        idle()
        assertTrue("Accept is enabled once the legal terms are ticked", accept.isEnabled)
        UserTap.tap(accept)
    }

    /** The legal text of the consents sheet over [start], once the web view has shown it. */
    fun legalText(start: Fragment): WebView {
        val web = consents(start)!!.requireView().findViewById<WebView>(R.id.legal_conditions)
        shadowOf(web).webViewClient.onPageFinished(web, "about:blank")
        return web
    }

    /** The splash's work for a new install: online, the manifest's providers, a guest and the tenant configuration. */
    fun splashDone() {
        online()
        val model = component.createViewModel(ConfigurationViewModel::class.java) as ConfigurationViewModel
        model.activityCreated()
        waitFor { model.configurationState.value != null }
        assertEquals(SplashEvent.SplashReady, model.configurationState.value)
    }

    /** OnboardingActivity as the launcher's splash opens it for a new install. */
    fun open(): FragmentActivity {
        OnboardingModeTracker.setOnboardingMode(OnboardingModes.NONE)  // the mode of a fresh app process
        val intent = launch()
        assertEquals(OnboardingActivity::class.java.name, intent?.component?.className)
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /** The fragment the onboarding graph shows now. */
    fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Runs the main looper while the stand-in answers on its own threads, until done or 20 s. */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        return done()
    }

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** On the start screen, logs in (the log-in button the configuration shows) through the browser as [username]. */
    fun logIn(activity: FragmentActivity, username: String, password: String) {
        UserTap.tap(listOf(R.id.btn_log_in, R.id.login_text).map { activity.findViewById<View>(it) }.first { it.isShown })
        signInInBrowser(activity, username, password)
    }

    /** A browser on the device, as AppAuth looks for one (it opens no sign-in page without it). */
    fun installBrowser() {
        val pkg = "org.example.browser"
        val app = ApplicationInfo().apply { packageName = pkg }
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Browser"; applicationInfo = app }
            filter = IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https")
            }
        }
        val pm = shadowOf(this.app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app; signatures = arrayOf(Signature("0a0b")) })
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE), info)
    }

    /**
     * The user in the browser that AppAuth's activity (the sign-in [activity] started) opens: the page filled with
     * [username] and [password]; a refused form leaves the page, and the user cancels. The page's redirect reaches
     * the app as on a phone: an ACTION_VIEW intent that the package manager resolves to AppAuth's receiver, which
     * hands it to AppAuth's activity, whose result goes back to [activity]. Returns the text of a refused page.
     */
    fun signInInBrowser(activity: Activity, username: String, password: String): String? {
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val request = nextStarted(activity)!!
        val auth = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request).setup()
        val page = shadowOf(auth.get()).nextStartedActivity.data.toString()
        val client = OkHttpClient.Builder().followRedirects(false).build()
        var refused: String? = null
        fun post(vararg form: Pair<String, String>) = client.newCall(
            Request.Builder().url(page).post(FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()).build()
        ).execute().use { r -> r.header("Location").also { if (it == null) refused = r.body!!.string() } }
        val redirect = post("username" to username, "password" to password) ?: post("cancel" to "1")!!
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).addCategory(Intent.CATEGORY_BROWSABLE)
        val receiver = app.packageManager.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
        assertEquals(redirect, RedirectUriReceiverActivity::class.java.name, receiver?.name)
        val received = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, view.setClassName(app, receiver!!.name)).setup().get()
        auth.pause().newIntent(shadowOf(received).nextStartedActivity).resume()
        shadowOf(activity).receiveResult(request, shadowOf(auth.get()).resultCode, shadowOf(auth.get()).resultIntent)
        return refused
    }
}
