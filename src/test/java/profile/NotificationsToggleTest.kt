/*
 * Opens notifications from the profile menu of a stub-backed user and switches push off by setting
 * the switch directly. It then taps the toolbar save and waits until PrefsStore reports that all
 * notifications are off. The backend stops in finally.
 */
package profile

import android.view.View
import app.adverts.PrefsStore
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.profile.MbNotificationsFragment
import onboarding.Onboarding
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.UserTap
import org.robolectric.RobolectricTestRunner

/** Job 3: notifications (profile menu): switching push off and saving stores the choice in the app's preferences. */
@RunWith(RobolectricTestRunner::class)
class NotificationsToggleTest {

    @Test
    fun switchingPushOffStoresTheChoice() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val profile = ProfileTab.open(backend)
            ProfileTab.clickEntry(profile, R.string.notifications)
            val screen = ProfileTab.screen<MbNotificationsFragment>(profile)
            // The save label appears once the screen has loaded, so waiting for it keeps the tap
            // from landing before the screen is ready.
            Onboarding.waitFor { screen.binding.toolbar.tvSave.visibility == View.VISIBLE }

            // The switch starts on, so the stored false can only come from this change.
            assertTrue(screen.binding.notificationSwitch.isChecked)
            screen.binding.notificationSwitch.isChecked = false
            UserTap.tap(screen.binding.toolbar.tvSave)
            Onboarding.waitFor { !PrefsStore.getNotificationAll() }
            assertFalse(PrefsStore.getNotificationAll())
        } finally {
            backend.stop()
        }
    }
}
