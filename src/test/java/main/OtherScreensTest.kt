package main

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.otherdevices.MbOtherDevicesFragment
import es.zenvivex.laligatv.mobile.features.sheet.updateSheet.MbUpdateSheetDialog
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import profile.ProfileTab

/** Job 9 of the main screen: the other platforms from the profile menu, and the forced-update sheet, as the tenant configuration turns them on. */
@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {

    private var backend: stubs.backend.BackendStub? = null

    @After
    fun stop() { backend?.stop() }

    private fun backendWith(from: String, to: String) = MainScreen.backendWith(from, to).also { backend = it }

    @Test
    fun theDevicesEntryListsTheOtherPlatforms() {
        val stand = backendWith("\"profileSection.devices\": false", "\"profileSection.devices\": true")
        val profile = ProfileTab.open(stand)
        ProfileTab.clickEntry(profile, R.string.devices)
        val devices = ProfileTab.screen<MbOtherDevicesFragment>(profile).requireView().findViewById<RecyclerView>(R.id.rv_other_devices)
        Onboarding.waitFor { (devices.adapter?.itemCount ?: 0) > 0 }
        devices.measure(0, 0); devices.layout(0, 0, 1080, 4000)
        assertEquals(3, devices.adapter!!.itemCount)
        assertTrue(MainScreen.texts(devices).toString(), profile.getString(R.string.title_device_1) in MainScreen.texts(devices))
    }

    /** A device's link tapped opens once; the phone turned then makes the screen again, which opens nothing by itself. */
    @Test
    fun aTappedDeviceLinkIsNotOpenedAgainWhenThePhoneTurns() {
        val stand = backendWith("\"profileSection.devices\": false", "\"profileSection.devices\": true")
        Onboarding.splashDone()
        kotlinx.coroutines.runBlocking { Onboarding.component.userDataSource().saveUser(ProfileTab.signedIn(stand)) }
        app.adverts.PrefsStore.setOnboardingFinished(true)
        val profile = ProfileTab.of(MainScreen.start(null).first)
        ProfileTab.clickEntry(profile, R.string.devices)
        val devices = ProfileTab.screen<MbOtherDevicesFragment>(profile).requireView().findViewById<RecyclerView>(R.id.rv_other_devices)
        Onboarding.waitFor { (devices.adapter?.itemCount ?: 0) > 2 }
        devices.measure(0, 0); devices.layout(0, 0, 1080, 4000)
        testing.UserTap.tap(devices.findViewHolderForAdapterPosition(2)!!.itemView.findViewById(R.id.tv_other_device_title))
        Onboarding.idle()
        assertEquals(Intent.ACTION_VIEW, Onboarding.nextStarted(profile.requireActivity())?.action)

        org.robolectric.RuntimeEnvironment.setQualifiers("+land")
        MainScreen.controller.recreate()
        val turned = MainScreen.controller.get()
        fun shown(fm: androidx.fragment.app.FragmentManager): MbOtherDevicesFragment? =
            fm.fragments.firstNotNullOfOrNull { it as? MbOtherDevicesFragment ?: shown(it.childFragmentManager) }
        assertTrue(Onboarding.waitFor { shown(turned.supportFragmentManager)?.view != null })
        repeat(10) { Onboarding.idle() }
        assertEquals(null, Onboarding.nextStarted(turned))
    }

    /** A tenant that asks for a newer app than this one: the main screen shows the update sheet, which cannot be dismissed and leads to the store. */
    @Test
    fun anOlderAppGetsTheForcedUpdateSheet() {
        backendWith("\"minimalAppVersion\": \"0.0.0\"", "\"minimalAppVersion\": \"99.0.0\"")
        val (activity, _) = MainScreen.open()
        var sheet: MbUpdateSheetDialog? = null
        Onboarding.waitFor { sheet = activity.supportFragmentManager.findFragmentByTag("update_sheet") as MbUpdateSheetDialog?; sheet?.view != null }
        assertTrue(!sheet!!.isCancelable)
        testing.UserTap.tap(sheet!!.requireView().findViewById(R.id.btn_update_version))
        Onboarding.idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store?.action)
        assertTrue(store.dataString!!.startsWith("https://play.google.com/store/apps/details"))
    }

    /** The update rule: major, then minor, then micro; an empty or unreadable minimal version asks for nothing. */
    @Test
    fun anUpdateIsRequiredOnlyBelowTheMinimalVersion() {
        val checker = app.version.AppVersionChecker("8.34.1")
        assertEquals(listOf(true, true, true, false, false, false, false), listOf("9", "8.35", "8.34.2", "8.34", "8.34.1", "7.99.99", "x.y").map { checker.isOlderThan("8.34.1", it) })
        assertTrue(!checker.isUpdateRequired(null) && !checker.isUpdateRequired(""))
    }

    /** The rating is asked for once the fan has watched the remote count of videos (3), through the store's review by default, and only once. */
    @Test
    fun theRatingIsDueAfterThreeVideosAndAskedOnce() {
        val asked = mutableListOf<String>()
        val prompt = { app.sheet.base.RatingManager.prompt({ asked += "store" }, { asked += "sheet" }) }
        repeat(2) { app.sheet.base.RatingManager.checkRatingEligibility() }
        prompt()
        app.sheet.base.RatingManager.checkRatingEligibility(); prompt()
        app.sheet.base.RatingManager.launch(); app.sheet.base.RatingManager.checkRatingEligibility(); prompt()
        assertEquals(listOf("store"), asked)
    }
}
