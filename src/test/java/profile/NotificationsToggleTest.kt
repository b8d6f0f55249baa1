package profile

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.adverts.PrefsStore
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.profile.MbNotificationsFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.fragment.BaseFragment

/** Notifications (profile menu): switching push off and saving stores the choice in the app's preferences. */
@RunWith(RobolectricTestRunner::class)
class NotificationsToggleTest {

    /** The tab host the profile menu opens its screens in (MbHandlerFragment, part main, not yet in the build). */
    class Host : BaseFragment() {
        override val title = ""
        override val analyticsHierarchy = AnalyticsHierarchy()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    @Test
    fun switchingPushOffStoresTheChoice() {
        RuntimeEnvironment.getApplication()
        start.DeviceSettings.installContentProviders()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val screen = MbNotificationsFragment()
        host.childFragmentManager.beginTransaction().add(host.requireView().id, screen).addToBackStack(null).commit()
        waitFor { screen.view != null && screen.binding.toolbar.tvSave.visibility == View.VISIBLE }

        assertTrue(screen.binding.notificationSwitch.isChecked)
        screen.binding.notificationSwitch.isChecked = false
        screen.binding.toolbar.tvSave.performClick()
        waitFor { !PrefsStore.getNotificationAll() }
        assertFalse(PrefsStore.getNotificationAll())
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
