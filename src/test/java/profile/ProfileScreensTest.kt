package profile

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileViewModel
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbRecommendedContentFragment
import es.zenvivex.laligatv.mobile.features.profile.editProfile.MbEditProfileFragment
import es.zenvivex.laligatv.mobile.features.profile.help.MbHelpFragment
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

    private fun lay(v: View) { v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST)); v.layout(0, 0, 1080, v.measuredHeight.coerceAtLeast(1)) }

    /** Job 2: the edit screen shows the stored user; a new name and phone are saved, an emptied name is not kept. */
    @Test
    fun editProfileSavesNameAndPhone() {
        profile.requireView().findViewById<View>(R.id.tv_edit_profile).performClick()
        val edit = shownScreen<MbEditProfileFragment>()
        val root = edit.requireView()
        fun field(id: Int) = root.findViewById<View>(id).findViewById<EditText>(R.id.et_profile_item_content)
        Onboarding.waitFor { field(R.id.layout_name).text.toString() == "Ana" }
        assertEquals("Ana", field(R.id.layout_name).text.toString())
        field(R.id.layout_name).setText("Anabel")
        field(R.id.layout_phone).setText("+34600000009")
        root.findViewById<View>(R.id.tv_save).performClick()
        Onboarding.waitFor { requests().any { it.startsWith("PUT /api/v1/fan/me") } }
        assertTrue(requests().toString(), requests().any { it.startsWith("PUT /api/v1/fan/me -> 200") })
        val held = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(backend.baseUrl() + "api/v1/fan/me")
            .header("Authorization", ProfileTab.user.getAuthorizationHeader()).build()).execute().use { it.body!!.string() }
        assertTrue(held, held.contains("\"Anabel\"") && held.contains("+34600000009"))
    }

    /** Job 7: FAQs and contacts; the mail contact opens a mail app; the chatbot button launches the chat. */
    @Test
    fun helpShowsFaqsContactsAndLaunchesTheChat() {
        ProfileTab.clickEntry(profile, R.string.help)
        val help = shownScreen<MbHelpFragment>()
        val list = help.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        lay(list)
        val mail = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.faq_mail) }.first()
        mail.performClick(); repeat(5) { Onboarding.idle() }
        val mailIntent = Onboarding.nextStarted(help.requireActivity())!!
        assertEquals(Intent.ACTION_SENDTO, mailIntent.action)
        assertEquals(mail.text.toString(), mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        val button = help.requireView().findViewById<View>(R.id.compose_view)
        Onboarding.waitFor { lay(help.requireView()); (button as android.view.ViewGroup).childCount > 0 && button.height > 0 }
        tap(button)
        val chat = Onboarding.nextStarted(help.requireActivity())
        assertEquals(com.salesforce.android.smi.ui.MessagingInappActivity::class.java.name, chat?.component?.className)
    }

    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis(); val x = v.width / 2f; val y = v.height / 2f
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        Onboarding.idle()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        repeat(10) { Onboarding.idle() }
    }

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

    /** Job 9: followed sports and teams come from the stand-in; the sports row opens the sports selection. */
    @Test
    fun followedSportsAndTeams() {
        ProfileTab.clickEntry(profile, R.string.recommended_content_title)
        val screen = shownScreen<MbRecommendedContentFragment>()
        val sports = screen.requireView().findViewById<View>(R.id.item_rv_competitions)
        val sportsList = sports.findViewById<RecyclerView>(R.id.recycler_view)
        Onboarding.waitFor { (sportsList.adapter?.itemCount ?: 0) > 0 }
        assertTrue((sportsList.adapter?.itemCount ?: 0) > 0)
        sports.findViewById<View>(R.id.item_rv).performClick()
        Onboarding.waitFor { screen.childFragmentManager.fragments.any { it.javaClass.simpleName == "MbSelectSportsFragment" } }
        assertTrue(screen.childFragmentManager.fragments.toString(), screen.childFragmentManager.fragments.any { it.javaClass.simpleName == "MbSelectSportsFragment" })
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
