package start

import android.os.Looper
import app.adverts.PrefsStore
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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

    /** Launches the splash online and returns the activity it routes to. */
    private fun route(): String? {
        AppStart.online()
        DeviceSettings.installContentProviders()
        val splash = Robolectric.buildActivity(MbSplashActivity::class.java).setup().get()
        var next = shadowOf(splash).nextStartedActivity
        val end = System.currentTimeMillis() + 20_000
        while ((next == null || next.component == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            next = shadowOf(splash).nextStartedActivity
        }
        return next?.component?.className
    }
}
