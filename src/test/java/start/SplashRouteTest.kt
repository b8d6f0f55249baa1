package start

import app.adverts.PrefsStore
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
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

    private fun route() = onboarding.Onboarding.launch()?.component?.className
}
