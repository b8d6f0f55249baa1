package onboarding

import android.net.Uri
import es.zenvivex.laligatv.mobile.features.deeplink.DeepLinkTabResolver
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkTabNavigator.Tab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The links the splash hands on to the main screen open the tab, or the video, that they name. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @Test
    fun linksOpenTheirTabAndVideo() {
        val resolver = DeepLinkTabResolver()
        assertEquals(Tab.HOME, resolver.resolveTab(Uri.parse("https://app.example.test/video/v-101")))
        assertEquals(Tab.EXPLORE, resolver.resolveTab(Uri.parse("laligatv://search/final")))
        assertEquals(Tab.SCHEDULE, resolver.resolveTab(Uri.parse("https://app.example.test/scheduled")))
        assertEquals(Tab.PROFILE, resolver.resolveTab(Uri.parse("https://app.example.test/profile/consents")))
        assertEquals(Tab.UNKNOWN, resolver.resolveTab(Uri.parse("https://app.example.test/nowhere")))
        assertEquals("v-101", MbDeepLinkHandler("https://app.example.test/video/v-101?utm=x").getVideoId())
        assertEquals("final", MbDeepLinkHandler("laligatv://search/final").getSearchText())
    }
}
