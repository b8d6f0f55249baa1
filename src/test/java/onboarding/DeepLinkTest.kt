/*
 * Tests deep links at three stages: DeepLinkTabResolver and MbDeepLinkHandler parse URIs directly,
 * the package manager resolves a browsable VIEW intent to the splash, and MainScreen.splashToMain
 * passes the URI on under DeepLinkRegistry.extraKey. The last test hands a URI to
 * DeepLinkRegistry.instance and reads it back through current().pendingUri(), so the registry must
 * be given the link before that read. consumeDeeplink must then clear it.
 */
package onboarding

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import deeplink.DeepLinkRegistry
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import es.zenvivex.laligatv.mobile.features.deeplink.DeepLinkTabResolver
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkTabNavigator.Tab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A link opened elsewhere reaches the splash; the links the splash hands on to the main screen open the tab, or the video, that they name. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun linksOpenTheirTabAndVideo() {
        val resolver = DeepLinkTabResolver()
        // Both the https host and the laligatv scheme are covered; in the custom scheme "search"
        // parses as the URI host and "final" as the path, so resolution has to look at more than
        // the path.
        assertEquals(Tab.HOME, resolver.resolveTab(Uri.parse("https://app.example.test/video/v-101")))
        assertEquals(Tab.EXPLORE, resolver.resolveTab(Uri.parse("laligatv://search/final")))
        assertEquals(Tab.SCHEDULE, resolver.resolveTab(Uri.parse("https://app.example.test/scheduled")))
        assertEquals(Tab.PROFILE, resolver.resolveTab(Uri.parse("https://app.example.test/profile/consents")))
        assertEquals(Tab.UNKNOWN, resolver.resolveTab(Uri.parse("https://app.example.test/nowhere")))
        // The query "?utm=x" must not end up in the id; only the path segment after "video"
        // counts.
        assertEquals("v-101", MbDeepLinkHandler("https://app.example.test/video/v-101?utm=x").getVideoId())
        assertEquals("final", MbDeepLinkHandler("laligatv://search/final").getSearchText())
    }

    @Test
    fun searchLinkWithABarePercentGivesNoText() {
        // "%" with no two hex digits after it can't be percent-decoded; the handler is expected to
        // give an empty string rather than throw or return the raw text.
        assertEquals("", MbDeepLinkHandler("laligatv://search/100%").getSearchText())
    }

    @Test
    fun aLinkOpenedElsewhereReachesTheSplash() {
        val backend = stubs.backend.BackendStub.start()
        try {
            // A browser starts links with CATEGORY_BROWSABLE, and such an intent only matches
            // filters that declare that category.
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("laligatv://search/final")).addCategory(Intent.CATEGORY_BROWSABLE)
            // MATCH_DEFAULT_ONLY keeps only filters with CATEGORY_DEFAULT, as startActivity
            // requires.
            val found = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY)
            assertEquals(MbSplashActivity::class.java.name, found?.activityInfo?.name)
            val main = main.MainScreen.splashToMain(backend, link.data)  // the splash the link started hands it on
            assertEquals(link.data, main.getParcelableExtra<Uri>(DeepLinkRegistry.extraKey))
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the stub running into later
            // tests.
            backend.stop()
        }
    }

    @Test
    fun handledLinkIsConsumed() {
        // The link as the splash hands it on and the main screen keeps it; the tab that opens it consumes it.
        val link = Uri.parse("https://app.example.test/video/v-101")
        val intent = Intent(RuntimeEnvironment.getApplication(), OnboardingActivity::class.java).putExtra(DeepLinkRegistry.extraKey, link)
        // get() without create() or setup() gives the activity with this intent attached but none
        // of its lifecycle run, so the test drives the registry itself.
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).get()
        DeepLinkRegistry.instance.handle(activity.intent.getParcelableExtra(DeepLinkRegistry.extraKey))
        val handler = MbDeepLinkHandler(DeepLinkRegistry.instance.current().pendingUri()!!)
        assertEquals("v-101", handler.getVideoId())
        // Takes the activity so that both the registry's pending URI and the intent's extra are
        // cleared, as the next two assertions require.
        handler.consumeDeeplink(activity)
        assertNull(DeepLinkRegistry.instance.current().pendingUri())
        assertFalse(activity.intent.hasExtra(DeepLinkRegistry.extraKey))
    }
}
