package profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileViewModel
import es.zenvivex.laligatv.mobile.features.profile.myChannel.MbMyChannelFragment
import es.zenvivex.laligatv.mobile.features.profile.wellaRa.MbWellaRaFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbRecommendedContentFragment
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment
import es.zenvivex.laligatv.mobile.features.bradevik.MbBradeVikFragment
import es.zenvivex.laligatv.mobile.features.profile.editProfile.MbEditProfileFragment
import es.zenvivex.laligatv.mobile.features.profile.help.MbHelpFragment
import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import org.robolectric.shadows.ShadowAlertDialog
import android.widget.EditText
import app.mapper.toSportBOList
import es.zenvivex.laligatvott.data.repository.SportsRepository
import es.zenvivex.laligatvott.domain.usecase.sports.StoreFavoriteSportsUseCase
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import es.zenvivex.laligatvott.domain.enums.DSPSettingsTypeBO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.UserTap

/** The screens the profile menu opens, each reached from the profile tab of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    private lateinit var backend: stubs.backend.BackendStub
    private lateinit var profile: MbProfileFragment

    @Before fun start() { backend = stubs.backend.BackendStub.start(); profile = ProfileTab.open(backend) }
    @After fun stop() = backend.stop()

    private fun requests() = backend.recentRequests()

    /** Job 8: the own subscription screen of a user with no subscription keeps the name, status and payment rows empty. */
    @Test
    fun ownSubscriptionWithNoSubscription() {
        // The menu offers this entry to subscribers only; the profile's own navigation opens it as the entry does.
        androidx.lifecycle.ViewModelProvider(profile)[MbProfileViewModel::class.java].navigateToSection(ProfileFragmentTypeBO.WellaRa)
        val screen = ProfileTab.screen<MbWellaRaFragment>(profile)
        val root = screen.requireView()
        assertEquals("", root.findViewById<TextView>(R.id.subscription_name).text.toString())
        assertEquals("", root.findViewById<TextView>(R.id.status).text.toString())
        assertTrue(!root.findViewById<View>(R.id.btn_manage_subscription).hasOnClickListeners())
    }

    /** Job 10: my channel loads the user's channel page from the stand-in. */
    @Test
    fun myChannelPage() {
        ProfileTab.clickEntry(profile, R.string.my_channel_title)
        val screen = ProfileTab.screen<MbMyChannelFragment>(profile)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        Onboarding.waitFor { list.adapter != null || screen.binding.emptyBinding.root.visibility == View.VISIBLE }
        assertTrue(requests().toString(), requests().any { it.startsWith("GET /api/pages/mychannel/") })
        assertTrue(list.adapter != null || screen.binding.emptyBinding.root.visibility == View.VISIBLE)
    }

    /**
     * Job 2: edit profile: a changed name, phone and camera photo (the permissions it asks for allowed), saved, reach the stand-in's profile of the user (its
     * birth date and city kept); the profile header and the edit screen's reload 5 s later show the saved name.
     */
    @Test
    fun editedProfileIsSaved() {
        UserTap.tap(profile.requireView().findViewById(R.id.tv_edit_profile))
        val root = ProfileTab.screen<MbEditProfileFragment>(profile).requireView()
        fun field(id: Int) = root.findViewById<View>(id).findViewById<EditText>(R.id.et_profile_item_content)
        Onboarding.waitFor { field(R.id.layout_name).text.toString() == "Ana" }
        assertEquals(field(R.id.layout_name).height, field(R.id.layout_phone).height) // the form scrolls: no field squeezed on a small phone
        field(R.id.layout_name).setText("Anabel")
        field(R.id.layout_phone).setText("+34600999888")
        assertEquals(R.drawable.edit_profile_photo, shadowOf(root.findViewById<View>(R.id.civ_profile_image).background).createdFromResId) // no photo yet: its word
        UserTap.tap(root.findViewById(R.id.civ_profile_image)); Onboarding.idle()
        UserTap.allow(profile.requireActivity()) // the camera and the pictures, asked for by the photo's tap
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); Onboarding.idle()
        val activity = shadowOf(profile.requireActivity())
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)))
        val photo = MbEditProfileFragment::class.java.getDeclaredField("photoFile").apply { isAccessible = true }
        Onboarding.waitFor { photo.get(ProfileTab.shown(profile)) != null } // the compressed photo, as the screen keeps it
        UserTap.tap(root.findViewById(R.id.tv_save)) // the toolbar's labelled save
        Onboarding.waitFor { listOf("PUT /api/v1/fan/me ", "PUT /api/v1/fan/me/Avatar").all { r -> requests().any { it.startsWith(r) } } }
        val me = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(backend.baseUrl() + "api/v1/fan/me")
            .header("Authorization", "Bearer " + ProfileTab.user.authInfo!!.accessToken).build()).execute().use { it.body!!.string() }
        assertTrue(me, me.contains("\"Anabel\"") && me.contains("+34600999888") && me.contains("/media/avatars/fan-1001"))
        assertTrue(me, me.contains("\"1990-04-12\"") && me.contains("\"Madrid\""))
        val header = profile.requireView().findViewById<TextView>(R.id.tv_user_name)
        Onboarding.waitFor { header.text.toString() == "Anabel Ruiz" }
        assertEquals("Anabel Ruiz", header.text.toString())
        field(R.id.layout_name).setText("")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        Onboarding.waitFor { field(R.id.layout_name).text.isNotEmpty() }
        assertEquals(listOf("Anabel", "+34600999888"), listOf(field(R.id.layout_name).text.toString(), field(R.id.layout_phone).text.toString()))
    }

    /** Consent centre: a save that fails (the stand-in gone) ends its loading and shows the consents again, with the error. */
    @Test
    fun failedConsentSaveShowsTheListAgain() {
        ProfileTab.clickEntry(profile, R.string.consents_center)
        val root = ProfileTab.screen<es.zenvivex.laligatv.mobile.features.profile.consents.MbConsentsFragment>(profile).requireView()
        val list = root.findViewById<RecyclerView>(R.id.rv_profile_consents)
        Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 && root.findViewById<View>(R.id.tv_save).isShown }
        backend.stop()
        UserTap.tap(root.findViewById(R.id.tv_save))
        Onboarding.waitFor { list.isShown }
        assertEquals(listOf(true, false), listOf(list.isShown, root.findViewById<View>(R.id.loading_view).isShown))
    }

    /** Notifications, Consent centre and Recommended for you: each one's Back returns to the menu, which takes the next tap. */
    @Test
    fun backLeavesEachSubScreen() {
        for (entry in listOf(R.string.notifications, R.string.consents_center, R.string.recommended_content_title)) {
            ProfileTab.clickEntry(profile, entry)
            Onboarding.waitFor { ProfileTab.shown(profile)?.view != null }
            val screen = ProfileTab.shown(profile)!!
            UserTap.tap(screen.requireView().findViewById(R.id.toolbar_back))
            Onboarding.waitFor { ProfileTab.shown(profile) !== screen }
            assertTrue(profile.getString(entry), ProfileTab.shown(profile) !== screen)
        }
    }

    /** Job 7: help lists the FAQs, an answer opened reads on the screen, and the tenant's contacts; mail and WhatsApp open their apps; the chatbot button shows. */
    @Test
    fun helpContactsAndChatbot() {
        ProfileTab.clickEntry(profile, R.string.help)
        val screen = ProfileTab.screen<MbHelpFragment>(profile)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        Onboarding.waitFor { list.adapter != null }
        assertEquals(profile.resources.getStringArray(R.array.faq_content).size / 2 + 1, list.adapter!!.itemCount)
        val faq = UserTap.rows(list)[0]
        UserTap.tap(faq.findViewById(R.id.base_item))
        val answer = faq.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals(View.VISIBLE, answer.visibility)
        val css = Regex("body\\{(?:[^}]*;)?color:(#\\w{6})").find(shadowOf(answer).lastLoadDataWithBaseURL.data)!!.groupValues[1]
        UserTap.assertReads(android.graphics.Color.parseColor(css), answer)
        val activity = shadowOf(profile.requireActivity())
        Onboarding.waitFor { list.findViewById<TextView>(R.id.faq_mail) != null }
        UserTap.tap(list.findViewById(R.id.faq_mail)); Onboarding.idle()
        assertEquals("support@example.test", activity.nextStartedActivity.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        UserTap.tap(list.findViewById(R.id.faq_whatsapp)); Onboarding.idle()
        assertEquals("https://api.whatsapp.com/send?phone=34600000002", activity.nextStartedActivity.dataString)
        val chatbot = screen.requireView().findViewById<android.view.ViewGroup>(R.id.compose_view)
        Onboarding.waitFor { chatbot.childCount > 0 }
        assertTrue(chatbot.childCount > 0)
    }

    /** Job 11: the terms open over the menu, hiding it and taking the taps on their empty part. */
    @Test
    fun termsCoverTheMenu() {
        UserTap.tap(profile.requireView().findViewById(R.id.tv_legal_policy))
        UserTap.assertOpaque(ProfileTab.screen<MbBradeVikFragment>(profile).requireView())
        UserTap.tapOver(ProfileTab.entry(profile, R.string.help)); repeat(10) { Onboarding.idle() }
        assertTrue(ProfileTab.shown(profile).toString(), ProfileTab.shown(profile) is MbBradeVikFragment)
    }

    /** Job 9: followed sports and teams: both lists draw the chosen ones; the sports selector covers them and takes its own taps; a sport dropped in the selector leaves the list and the stand-in. */
    @Test
    fun followedSportDropped() {
        val c = Onboarding.component
        runBlocking {
            val football = c.backendDataSource.getSports().toSportBOList().first { it.code == "football" }
            StoreFavoriteSportsUseCase(c.sportsRepository as SportsRepository, c.userRepository)(listOf(football))
            c.clubRepository.saveTeams(c.clubRepository.getClubs().filter { it.id == "tm-north" })
        }
        ProfileTab.clickEntry(profile, R.string.recommended_content_title)
        val screen = ProfileTab.screen<MbRecommendedContentFragment>(profile)
        val sports = screen.requireView().findViewById<View>(R.id.item_rv_competitions)
        val followed = sports.findViewById<RecyclerView>(R.id.recycler_view)
        val teams = screen.requireView().findViewById<View>(R.id.item_rv_teams).findViewById<RecyclerView>(R.id.recycler_view)
        Onboarding.waitFor { followed.childCount == 1 && teams.childCount == 1 }
        assertEquals(1, UserTap.rows(followed).size)
        assertEquals(1, UserTap.rows(teams).size)

        UserTap.tap(sports.findViewById(R.id.item_rv))
        Onboarding.waitFor { screen.childFragmentManager.fragments.any { it is MbSelectSportsFragment && it.view != null } }
        val selector = screen.childFragmentManager.fragments.first { it is MbSelectSportsFragment }.requireView()
        UserTap.assertOpaque(selector)
        UserTap.tapOver(screen.requireView().findViewById(R.id.toolbar_back)) // under the selector's empty header
        assertTrue("${ProfileTab.shown(profile)}", ProfileTab.shown(profile) === screen && screen.childFragmentManager.fragments.any { it is MbSelectSportsFragment })
        val choices = selector.findViewById<RecyclerView>(R.id.rv_countries)
        Onboarding.waitFor { choices.adapter?.itemCount == 1 }
        choices.measure(0, 0); choices.layout(0, 0, 1080, 2000)
        choices.getChildAt(0).performClick()
        selector.findViewById<View>(R.id.ll_continue_button).performClick()
        Onboarding.waitFor { followed.adapter?.itemCount == 0 && screen.childFragmentManager.fragments.isEmpty() }
        assertEquals(0, followed.adapter?.itemCount)
        val kept = runBlocking { c.userRepository.getDspSettings(c.userRepository.getStoredUser()!!, DSPSettingsTypeBO.FAVOURITE_SPORT_IDS) }
        assertTrue(kept.toString(), kept.all { it.appConfiguration.orEmpty().replace(" ", "") in listOf("", "[]") })
    }
}
