package start

import app.adverts.PrefsStore
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import kotlinx.coroutines.runBlocking
import com.google.firebase.analytics.FirebaseAnalytics
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The launcher activity as a user meets it: configuration and guest from the stand-in, then onboarding for a new user, main for a signed-in one. */
@RunWith(RobolectricTestRunner::class)
class SplashRouteTest {

    @Test
    fun newUserIsRoutedToOnboarding() {
        val backend = stubs.backend.BackendStub.start()
        try {
            assertEquals(backend.recentRequests().toString(), OnboardingActivity::class.java.name, route())
        } finally {
            backend.stop()
        }
    }

    @Test
    fun signedInUserIsRoutedToMain() {
        val backend = stubs.backend.BackendStub.start()
        try {
            runBlocking { onboarding.Onboarding.component.userDataSource().saveUser(profile.ProfileTab.signedIn(backend)) }
            PrefsStore.setOnboardingFinished(true)
            assertEquals(backend.recentRequests().toString(), MbMainActivity::class.java.name, route())
        } finally {
            backend.stop()
        }
    }

    /** A new install: the consent banner shows (Back from its settings shows it again), the splash waits for it; Reject all reaches Firebase and leads on to onboarding; the next start shows no banner. */
    @Test
    fun newInstallAnswersTheConsentBannerOnce() {
        val backend = stubs.backend.BackendStub.start()
        try {
            Onboarding.online()
            val splash = Robolectric.buildActivity(MbSplashActivity::class.java).setup().get()
            assertTrue(backend.recentRequests().toString(), Onboarding.waitFor { Onboarding.consentBanner(splash) != null })
            val banner = Onboarding.consentBanner(splash)!!
            assertTrue(testing.UserTap.words(banner).containsAll(listOf("Accept all", "Reject all", "Settings")))
            testing.UserTap.touch(Onboarding.shownWithText(banner, "Settings")!!)
            splash.onBackPressedDispatcher.onBackPressed() // Back from its settings: the banner again, no answer
            repeat(10) { Onboarding.idle() }
            assertTrue(Onboarding.consentBanner(splash) != null && Onboarding.shownWithText(splash.window.decorView, "Confirm") == null)
            assertNull("the splash waits for the answer", started(splash))
            assertTrue(Onboarding.answerConsentBanner(splash, "Reject all"))
            Onboarding.waitFor { started(splash) != null }
            assertEquals(OnboardingActivity::class.java.name, started(splash))
            val consent = FirebaseAnalytics.getInstance(Onboarding.app).consent
            assertTrue(consent.toString(), consent.size == 4 && consent.values.all { it == FirebaseAnalytics.ConsentStatus.DENIED })

            val again = Robolectric.buildActivity(MbSplashActivity::class.java).setup().get()
            var banners = false
            Onboarding.waitFor { banners = banners || Onboarding.consentBanner(again) != null; started(again) != null }
            assertFalse("no banner once answered", banners)
            assertEquals(OnboardingActivity::class.java.name, started(again))
        } finally {
            backend.stop()
        }
    }

    private val routes = mutableMapOf<android.app.Activity, String>()

    /** The activity [splash] has routed to so far (permission requests skipped). */
    private fun started(splash: android.app.Activity): String? {
        generateSequence { Onboarding.nextStarted(splash) }.mapNotNull { it.component?.className }.firstOrNull()?.let { routes[splash] = it }
        return routes[splash]
    }

    private fun route() = onboarding.Onboarding.launch()?.component?.className
}
