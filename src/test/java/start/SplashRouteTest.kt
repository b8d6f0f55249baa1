package start

import android.os.Looper
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher activity as a new user meets it: configuration and guest from the stand-in, then onboarding. */
@RunWith(RobolectricTestRunner::class)
class SplashRouteTest {

    @Test
    fun newUserIsRoutedToOnboarding() {
        val backend = stubs.backend.BackendStub.start()
        try {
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
            assertEquals(backend.recentRequests().toString(), OnboardingActivity::class.java.name, next?.component?.className)
        } finally {
            backend.stop()
        }
    }
}
