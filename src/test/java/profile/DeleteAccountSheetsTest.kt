package profile

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.SubscriptionErrorAccount
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetConfirmDeleteAccount
import es.zenvivex.laligatv.mobile.features.profile.delete.MbSheetErrorDeleteAccountSubscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Delete account (consents screen): the confirmation sheet runs the deletion only on Continue, and
 * the "has active subscriptions" sheet lists the subscriptions that block it.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountSheetsTest {

    @Test
    fun confirmSheetRunsDeletionAndActiveSubscriptionsSheetListsThem() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        var deleted = false
        MbSheetConfirmDeleteAccount { deleted = true }.show(activity.supportFragmentManager, "confirm")
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = activity.supportFragmentManager.findFragmentByTag("confirm")!!
        confirm.requireView().findViewById<android.view.View>(R.id.btn_continue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(deleted)
        assertNull(activity.supportFragmentManager.findFragmentByTag("confirm"))

        var accepted = false
        val subscriptions = listOf(SubscriptionErrorAccount("Plan Premium"), SubscriptionErrorAccount("Plan Fútbol"))
        MbSheetErrorDeleteAccountSubscription(subscriptions) { accepted = true }.show(activity.supportFragmentManager, "error")
        shadowOf(Looper.getMainLooper()).idle()
        val error = activity.supportFragmentManager.findFragmentByTag("error")!!
        val list = error.requireView().findViewById<RecyclerView>(R.id.rv_suscriptions)
        assertEquals(2, list.adapter!!.itemCount)
        error.requireView().findViewById<android.view.View>(R.id.btn_continue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(accepted)
    }
}
