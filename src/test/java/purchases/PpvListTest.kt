package purchases

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseSuccess
import es.zenvivex.laligatv.mobile.features.purchases.ppv.MbPurchasesPPVFragment
import es.zenvivex.laligatv.mobile.features.sheet.MbPPVSubscriptionSheetDialog
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.ProfileTab
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Job 4: a user buys the live pay-per-view match (the store set up by the test charges it, the backend confirms it);
 * her profile then offers Invoices, which lists the fan's document of that purchase from the server, dated as the app
 * shows dates, on the purchase's local day: the phone's zone is one where that is not the UTC day at this hour (Los
 * Angeles in its evening), so the server's UTC time read as local shows the wrong day.
 */
@RunWith(RobolectricTestRunner::class)
class PpvListTest : StoreTest() {

    @Test
    fun invoicesListTheFansDocuments() {
        val utcHour = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY)
        val zone = TimeZone.getTimeZone(when { utcHour < 7 -> "America/Los_Angeles"; utcHour < 12 -> "Etc/GMT+12"; else -> "Pacific/Kiritimati" })
        val phoneZone = TimeZone.getDefault()
        TimeZone.setDefault(zone)
        try { buyThenListInvoices(SimpleDateFormat("MM/dd/yyyy").apply { timeZone = zone }) } finally { TimeZone.setDefault(phoneZone) }
    }

    private fun buyThenListInvoices(localDay: SimpleDateFormat) {
        val bought = localDay.format(Date())
        store.sell("""{"productId":"stub.ppv.cup.qf","type":"inapp","title":"Cup","name":"Cup","description":"",
            "oneTimePurchaseOfferDetails":{"priceAmountMicros":4990000,"priceCurrencyCode":"EUR","formattedPrice":"4,99 €"}}""")
        val fm = Purchases.tapInHomeList("River Valley United vs North City FC")
        testing.UserTap.tap(Purchases.screen<MbPPVSubscriptionSheetDialog>(fm).requireView().findViewById(R.id.btn_buy_ppv))
        Purchases.screen<MbSheetPurchaseSuccess>(fm)
        Onboarding.waitFor { app.adverts.PrefsStore.getProductsPpvPurchased().isNotEmpty() } // the confirmation's token refresh
        val profile = ProfileTab.of(Purchases.screen<MbSheetPurchaseSuccess>(fm).requireActivity() as MbMainActivity)
        ProfileTab.clickEntry(profile, R.string.user_profile_section_invoices)
        Onboarding.waitFor { ProfileTab.shown(profile).let { it is MbPurchasesPPVFragment && it.view != null } }
        val list = (ProfileTab.shown(profile) as MbPurchasesPPVFragment).requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_list)
        Onboarding.waitFor { list.adapter != null }
        assertEquals(1, list.adapter?.itemCount)
        val date = testing.UserTap.rows(list)[0].findViewById<android.widget.TextView>(R.id.tv_date).text.toString()
        assertTrue(date, date in setOf(bought, localDay.format(Date()))) // the purchase's local day, as the app shows dates
        assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("GET /api/fans/me/documents") })
    }
}
