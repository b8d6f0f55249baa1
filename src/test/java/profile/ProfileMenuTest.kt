/*
 * Covers three profile-tab flows, each against its own stub backend that is stopped in finally:
 * log out, privacy preference choices, and viewing an invoice PDF. Steps go through UserTap, and
 * waits through Onboarding. The tests read their outcomes from the UI, the stored user, the
 * consent and events Firebase Analytics recorded, and the intents the activity starts.
 */
package profile

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import android.widget.Switch
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.DENIED
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.GRANTED
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.UserTap
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import common.PurchaseDialog
import es.zenvivex.laligatv.mobile.features.purchases.ppv.MbPurchasesPPVFragment

/** Job 1: the profile tab shows the signed-in user and the menu, their words reading on the page; log out, confirmed, forgets the user and opens onboarding. */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuTest {

    @Test
    fun menuShowsTheUserAndLogOutReturnsToOnboarding() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val profile = ProfileTab.open(backend)
            val view = profile.requireView()
            // The name arrives after the profile loads, so the test waits for it before asserting.
            Onboarding.waitFor { view.findViewById<android.widget.TextView>(R.id.tv_user_name).text.toString() == "Ana Ruiz" }
            assertEquals("Ana Ruiz", view.findViewById<android.widget.TextView>(R.id.tv_user_name).text.toString())
            val accountList = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_account_profile)
            assertTrue((accountList.adapter?.itemCount ?: 0) > 0)
            UserTap.assertReads(view.findViewById(R.id.tv_user_name))
            // Every account row's label must read on the page, not only the first.
            for (row in UserTap.rows(accountList)) UserTap.assertReads(row.findViewById(R.id.tv_profile_item_name))

            UserTap.tap(view.findViewById(R.id.tv_logout))
            // Several idle rounds let the log-out confirmation dialog show before it is fetched as
            // the latest dialog.
            repeat(5) { Onboarding.idle() }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The positive button confirms the log out.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            var started: android.content.Intent? = null
            Onboarding.waitFor { started = started ?: Onboarding.nextStarted(profile.requireActivity()); started != null }
            assertEquals(OnboardingActivity::class.java.name, started?.component?.className)
            // After log out the stored user is a guest, so the signed-in user has been forgotten.
            assertTrue(runBlocking { Onboarding.component.userDataSource().getUser() }!!.isGuest)
        } finally {
            backend.stop()
        }
    }

    /**
     * From the start (its banner accepted), Privacy settings shows the four purposes; Back leaves it with no answer stored;
     * one turned off and confirmed reaches Firebase's consents, and Firebase restarts.
     */
    @Test
    fun privacySettingsReachFirebaseConsents() {
        val backend = stubs.backend.BackendStub.start()
        try {
            // Starting from the splash lets the consent banner be answered at the start, which
            // sets the switches checked below.
            val activity = main.MainScreen.openFromSplash(backend).first
            val profile = ProfileTab.of(activity)
            ProfileTab.clickEntry(profile, R.string.user_profile_section_cmp)
            UserTap.touch(Onboarding.shownWithText(activity.window.decorView, "Analytics storage")!!)
            activity.onBackPressedDispatcher.onBackPressed()
            Onboarding.idle()
            // The Confirm label is gone only if Back closed the preference center.
            assertNull("Back closes the preference center", Onboarding.shownWithText(activity.window.decorView, "Confirm"))
            val entry = ProfileTab.entry(profile, R.string.user_profile_section_cmp)
            // Scrolls the entry into view so the touch lands on it.
            entry.requestRectangleOnScreen(android.graphics.Rect(0, 0, entry.width, entry.height), true) // scrolled to
            UserTap.touch(entry) // the profile shows again and takes the tap
            repeat(10) { Onboarding.idle() }
            val confirm = Onboarding.shownWithText(activity.window.decorView, "Confirm")!!
            // The search for the switches is limited to Confirm's parent, so matching labels
            // elsewhere on screen are not picked up.
            val center = confirm.parent as android.view.View
            // The order matters: index 1 is Analytics storage. A label that is not found gives
            // null and fails the checked assertion.
            val purposes = listOf("Ad storage", "Analytics storage", "Ad user data", "Ad personalization").map { Onboarding.shownWithText(center, it) as Switch? }
            assertTrue("the answer given at the start, Back storing none: all granted", purposes.all { it!!.isChecked })
            val firebase = FirebaseAnalytics.getInstance(activity)
            // APP_OPEN events are counted before the change, so a restart shows as exactly one
            // more.
            val starts = firebase.events.count { it.first == FirebaseAnalytics.Event.APP_OPEN }
            UserTap.tap(purposes[1]!!)
            UserTap.tap(confirm)
            Onboarding.idle()
            assertNull("the preference center closes", Onboarding.shownWithText(activity.window.decorView, "Confirm"))
            // Only analytics storage was turned off, so it alone is DENIED and the other three
            // stay GRANTED.
            val expected = mapOf(ConsentType.AD_STORAGE to GRANTED, ConsentType.ANALYTICS_STORAGE to DENIED, ConsentType.AD_USER_DATA to GRANTED, ConsentType.AD_PERSONALIZATION to GRANTED)
            assertEquals(expected, firebase.consent)
            assertEquals("Firebase restarted after a denial", starts + 1, firebase.events.count { it.first == FirebaseAnalytics.Event.APP_OPEN })
        } finally {
            backend.stop()
        }
    }

    /** Invoices: View invoice, from a row's More, offers the stand-in's PDF of the document to a viewer; More opens again after it. */
    @Test
    fun viewInvoiceOffersItsPdf() {
        val backend = stubs.backend.BackendStub.start()
        try {
            // An earlier purchase of the quarter-final product gives the invoice list a row to
            // open.
            purchases.Purchases.boughtEarlier(backend, "stub.ppv.cup.qf")
            val activity = main.MainScreen.openFromSplash(backend).first
            val profile = ProfileTab.of(activity)
            ProfileTab.clickEntry(profile, R.string.user_profile_section_invoices)
            val list = ProfileTab.screen<MbPurchasesPPVFragment>(profile).requireView().findViewById<RecyclerView>(R.id.rv_list)
            Onboarding.waitFor { list.childCount > 0 }
            // More is the first row's options icon, which opens the purchase sheet.
            UserTap.tap(UserTap.rows(list)[0].findViewById(R.id.iv_options)); Onboarding.idle()
            val sheet = purchases.Purchases.screen<PurchaseDialog>(activity.supportFragmentManager)
            UserTap.tap(sheet.requireView().findViewById(R.id.ll_view_invoice))
            var viewer: android.content.Intent? = null
            // Keeps the first intent the activity starts, as in the log-out test.
            Onboarding.waitFor { viewer = viewer ?: Onboarding.nextStarted(activity); viewer != null }
            assertEquals(listOf(android.content.Intent.ACTION_VIEW, "application/pdf"), listOf(viewer!!.action, viewer!!.type))
            // ISO_8859_1 maps every byte to one character, so binary PDF content decodes without
            // failing and its ASCII header and text can be matched.
            val pdf = String(activity.contentResolver.openInputStream(viewer!!.data!!)!!.readBytes(), Charsets.ISO_8859_1)
            assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Cup: quarter final"))
            UserTap.tap(UserTap.rows(list)[0].findViewById(R.id.iv_options)); Onboarding.idle()
            // A different sheet instance means More opened a new sheet after the viewer was
            // offered.
            assertTrue("More opens again", purchases.Purchases.screen<PurchaseDialog>(activity.supportFragmentManager) !== sheet)
        } finally {
            backend.stop()
        }
    }
}
