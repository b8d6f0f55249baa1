/*
 * Drives account deletion from the profile's consents screen and checks each sheet it leads to.
 * Three tests each start a BackendStub, open the profile, tap the delete row and follow the sheets
 * that appear in the profile fragment's child fragment manager. Each of these stops the backend in
 * finally, so a failed assertion still frees it. Two tests recreate an activity under night
 * qualifiers to check that a rebuilt sheet closes. The last one needs no backend: it shows the
 * error sheet in a bare AppCompatActivity.
 */
package profile

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.SubscriptionErrorAccount
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetConfirmDeleteAccount
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetErrorDeleteAccountSubscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatv.mobile.features.profile.consents.MbConsentsFragment
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetDeleteAccountOK
import onboarding.Onboarding
import testing.UserTap

/**
 * Delete account (consents screen): the confirmation sheet runs the deletion on Continue and the done
 * sheet leads to onboarding; the "has active subscriptions" sheet lists the subscriptions that block it.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountSheetsTest {

    /** From the profile's consent centre: the labelled entry, the confirmation's words, the stand-in deleting the account, the done sheet leading to onboarding. */
    @Test
    fun accountDeletedFromTheConsentCentre() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val profile = ProfileTab.open(backend)
            ProfileTab.clickEntry(profile, R.string.consents_center)
            val consents = ProfileTab.screen<MbConsentsFragment>(profile)
            // Maps a string resource id to its text, so the assertions compare what the user reads
            // rather than ids.
            val words = { id: Int -> profile.getString(id) }
            assertTrue(UserTap.words(consents.requireView().findViewById(R.id.ll_delete)).contains(words(R.string.delete_account)))
            UserTap.tap(consents.requireView().findViewById(R.id.ll_delete))
            val sheets = profile.childFragmentManager
            // The wait checks isShown as well as the fragment's presence, because a sheet can be
            // added before its view is on screen.
            Onboarding.waitFor { sheets.fragments.any { it is MbSheetConfirmDeleteAccount && it.view?.isShown == true } }
            val confirm = sheets.fragments.first { it is MbSheetConfirmDeleteAccount }.requireView()
            assertTrue(UserTap.words(confirm).containsAll(listOf(R.string.delete_account_title, R.string.delete_account_continue, R.string.cancel).map(words)))
            UserTap.tap(confirm.findViewById(R.id.btn_continue))
            Onboarding.waitFor { sheets.fragments.any { it is MbSheetDeleteAccountOK && it.view?.isShown == true } }
            // The request is checked only after the done sheet appears; startsWith ignores the
            // rest of the logged line.
            assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("PUT /api/v1/fan/me/anonymize") })
            val done = sheets.fragments.first { it is MbSheetDeleteAccountOK }.requireView()
            assertTrue(UserTap.words(done).containsAll(listOf(R.string.delete_account_ok_title, R.string.profile_log_out).map(words)))
            UserTap.tap(done.findViewById(R.id.btn_logout))
            var started: android.content.Intent? = null
            // The elvis keeps the first intent found, so a later poll inside the wait cannot
            // replace it with null.
            Onboarding.waitFor { started = started ?: Onboarding.nextStarted(profile.requireActivity()); started != null }
            assertEquals(OnboardingActivity::class.java.name, started?.component?.className)
        } finally {
            backend.stop()
        }
    }

    /** The confirmation made again (dark mode switched) closes, as it no longer knows what to delete; asked again, Continue deletes the account. */
    @Test
    fun confirmationMadeAgainCloses() {
        val backend = stubs.backend.BackendStub.start()
        try {
            main.MainScreen.start(main.MainScreen.splashToMain(backend))
            // This is a function, not a value, because recreate replaces the activity and its
            // fragments; each call looks up the current profile fragment, and single() fails if
            // there is not exactly one handler.
            fun profile() = main.MainScreen.controller.get().supportFragmentManager.fragments.filterIsInstance<MbHandlerFragment>().single().currentFragment as MbProfileFragment
            fun askToDelete() {
                UserTap.tap(ProfileTab.screen<MbConsentsFragment>(profile()).requireView().findViewById(R.id.ll_delete))
                Onboarding.waitFor { profile().childFragmentManager.fragments.any { it is MbSheetConfirmDeleteAccount && it.view?.isShown == true } }
            }
            ProfileTab.clickEntry(ProfileTab.of(main.MainScreen.controller.get()), R.string.consents_center)
            askToDelete()
            // Night qualifiers change the configuration, and recreate then rebuilds the activity,
            // restoring its fragments from saved state.
            RuntimeEnvironment.setQualifiers("+night")
            main.MainScreen.controller.recreate()
            // Gives queued work on the rebuilt activity several rounds to run before checking that
            // the restored sheet is gone.
            repeat(10) { Onboarding.idle() }
            assertTrue(profile().childFragmentManager.fragments.none { it is MbSheetConfirmDeleteAccount })
            // A newly asked confirmation must still reach the anonymize request, so the closed
            // sheet leaves the flow usable.
            askToDelete()
            UserTap.tap(profile().childFragmentManager.fragments.first { it is MbSheetConfirmDeleteAccount }.requireView().findViewById(R.id.btn_continue))
            assertTrue(Onboarding.waitFor { backend.recentRequests().any { it.startsWith("PUT /api/v1/fan/me/anonymize") } })
        } finally {
            backend.stop()
        }
    }

    /** A deletion the server refuses for active subscriptions: the sheet says so, lists them and closes on its button. */
    @Test
    fun activeSubscriptionsSheetListsThem() {
        val backend = stubs.backend.BackendStub.start()
        try {
            // Records an earlier premium monthly purchase, so the account has a subscription when
            // deletion is asked.
            purchases.Purchases.boughtEarlier(backend, "stub.premium.monthly")
            val profile = ProfileTab.open(backend)
            ProfileTab.clickEntry(profile, R.string.consents_center)
            UserTap.tap(ProfileTab.screen<MbConsentsFragment>(profile).requireView().findViewById(R.id.ll_delete))
            val sheets = profile.childFragmentManager
            Onboarding.waitFor { sheets.fragments.any { it is MbSheetConfirmDeleteAccount && it.view?.isShown == true } }
            UserTap.tap(sheets.fragments.first { it is MbSheetConfirmDeleteAccount }.requireView().findViewById(R.id.btn_continue))
            // Queried afresh on each call and null while the sheet is hidden or gone, so the same
            // check serves for waiting for it and for its closing.
            fun error() = sheets.fragments.firstOrNull { it is MbSheetErrorDeleteAccountSubscription && it.view?.isShown == true }
            assertTrue(Onboarding.waitFor { error() != null })
            val shown = error()!!.requireView()
            // Exactly one row for the one purchase recorded above.
            assertEquals(1, UserTap.rows(shown.findViewById<RecyclerView>(R.id.rv_suscriptions)).size)
            assertTrue(UserTap.words(shown).containsAll(listOf(profile.getString(R.string.delete_account_error_title), "Premium")))
            UserTap.tap(shown.findViewById(R.id.btn_continue))
            assertTrue(Onboarding.waitFor { error() == null })
        } finally {
            backend.stop()
        }
    }

    /** The sheet made again (dark mode switched) has lost the subscriptions it was given, so it closes rather than list none. */
    @Test
    fun activeSubscriptionsSheetMadeAgainCloses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().setTheme(R.style.AppTheme)
        // The list and callback go only to the constructor; when recreate restores the fragment it
        // does not have them, and the test expects the sheet to end up closed.
        MbSheetErrorDeleteAccountSubscription(listOf(SubscriptionErrorAccount("Plan Premium"))) {}.show(controller.get().supportFragmentManager, "error")
        // Runs the pending show transaction so the sheet exists before the configuration changes.
        shadowOf(Looper.getMainLooper()).idle()
        RuntimeEnvironment.setQualifiers("+night")
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // No fragment under the tag given to show means the sheet did not survive recreation.
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("error"))
    }
}
