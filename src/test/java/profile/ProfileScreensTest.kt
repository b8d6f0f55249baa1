package profile

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileViewModel
import es.zenvivex.laligatv.mobile.features.profile.myChannel.MbMyChannelFragment
import es.zenvivex.laligatv.mobile.features.profile.wellaRa.MbWellaRaFragment
import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The screens the profile menu opens, each reached from the profile tab of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    private lateinit var backend: stubs.backend.BackendStub
    private lateinit var profile: MbProfileFragment

    @Before fun start() { backend = stubs.backend.BackendStub.start(); profile = ProfileTab.open(backend) }
    @After fun stop() = backend.stop()

    private inline fun <reified T : Fragment> shownScreen(): T {
        Onboarding.waitFor { ProfileTab.shown(profile) is T && ProfileTab.shown(profile)?.view != null }
        return ProfileTab.shown(profile) as T
    }

    private fun requests() = backend.recentRequests()

    /** Job 8: the own subscription screen of a user with no subscription keeps the name, status and payment rows empty. */
    @Test
    fun ownSubscriptionWithNoSubscription() {
        // The menu offers this entry to subscribers only; the profile's own navigation opens it as the entry does.
        androidx.lifecycle.ViewModelProvider(profile)[MbProfileViewModel::class.java].navigateToSection(ProfileFragmentTypeBO.WellaRa)
        val screen = shownScreen<MbWellaRaFragment>()
        val root = screen.requireView()
        assertEquals("", root.findViewById<TextView>(R.id.subscription_name).text.toString())
        assertEquals("", root.findViewById<TextView>(R.id.status).text.toString())
        assertTrue(!root.findViewById<View>(R.id.btn_manage_subscription).hasOnClickListeners())
    }

    /** Job 10: my channel loads the user's channel page from the stand-in. */
    @Test
    fun myChannelPage() {
        ProfileTab.clickEntry(profile, R.string.my_channel_title)
        val screen = shownScreen<MbMyChannelFragment>()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        Onboarding.waitFor { list.adapter != null || screen.binding.emptyBinding.root.visibility == View.VISIBLE }
        assertTrue(requests().toString(), requests().any { it.startsWith("GET /api/pages/mychannel/") })
        assertTrue(list.adapter != null || screen.binding.emptyBinding.root.visibility == View.VISIBLE)
    }
}
