package analytics

import app.adverts.PrefsStore
import com.alvoto.analytics.EventsManagement
import com.alvoto.analytics.Utils
import com.tealium.core.Tealium
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import profile.ProfileTab

/** Job 1 of analytics: the splash a signed-in user is shown sends its screen event through the telemetry hub to Tealium and, by the event SDK, to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScreenEventTest {

    @Test
    fun splashScreenEventReachesTheTrackers() {
        val backend = stubs.backend.BackendStub.start()
        try {
            Onboarding.splashDone()
            Onboarding.component.analyticsTracker
            // The event SDK keeps its dispatch state in statics that outlive an app in this JVM: as on a fresh install, nothing sent yet.
            com.alvoto.analytics.Utils.setLastDispatchedTime(0L)
            com.alvoto.analytics.Utils.setPostEventRequestInProgress(false)
            runBlocking { Onboarding.component.userDataSource().saveUser(ProfileTab.signedIn(backend)) }
            PrefsStore.setOnboardingFinished(true)
            Robolectric.buildActivity(MbSplashActivity::class.java).setup()
            val tealium = Tealium.c(Onboarding.component.setting("tealium.instance"))!!
            val viewed = { tealium.dispatched.any { it.eventName == "view" && it.data.values.contains("splash") } }
            // The event SDK posts its saved events once its session window has passed since its last post (an
            // earlier test's post in this process may still hold it): the splash's event is posted or saved to be.
            val posted = { backend.metrics().any { it.contains("\"type\":\"VIEWED\",\"screen_name\":\"Splash\"") } ||
                com.alvoto.analytics.EventsManagement.getSavedEventsListFromPreference().any { it.screenName == "Splash" && it.type == "VIEWED" } }
            Onboarding.waitFor { viewed() && posted() }
            assertTrue(tealium.dispatched.map { it.eventName to it.data }.toString(), viewed())
            assertTrue(backend.metrics().toString(), posted())
            assertTrue(Onboarding.component.analyticsTracker.sessionId.sessionId.isNotEmpty())
        } finally {
            backend.stop()
        }
    }

    @Test
    fun eventsOfAFailedPostAreKept() {
        val backend = stubs.backend.BackendStub.start()
        Onboarding.splashDone()
        Onboarding.component.analyticsTracker
        // Within the event SDK's session window the splash's event is saved, to be posted with a later one.
        Utils.setLastDispatchedTime(System.currentTimeMillis() / 1000)
        Utils.setPostEventRequestInProgress(false)
        runBlocking { Onboarding.component.userDataSource().saveUser(ProfileTab.signedIn(backend)) }
        PrefsStore.setOnboardingFinished(true)
        val splash = Robolectric.buildActivity(MbSplashActivity::class.java).setup().get()
        val saved = { EventsManagement.getSavedEventsListFromPreference().any { it.screenName == "Splash" && it.type == "VIEWED" } }
        Onboarding.waitFor { saved() && Onboarding.nextStarted(splash) != null }
        // The network drops, the window has passed: the main screen's first event posts the saved ones, and the post fails.
        backend.stop()
        Utils.setLastDispatchedTime(0L)
        main.MainScreen.start(null)
        Onboarding.waitFor { Utils.getLastDispatchedTime() != 0L && !Utils.isPostEventRequestInProgress() }
        assertTrue(EventsManagement.getSavedEventsListFromPreference().map { it.screenName }.toString(), saved())
        EventsManagement.clearEventsData()  // the event SDK's statics outlive this app: leave no event for the next test
    }
}
