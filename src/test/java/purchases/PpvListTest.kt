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

/**
 * Job 4: a user buys the live pay-per-view match (the store set up by the test charges it, the backend confirms it);
 * her profile then offers Invoices, which lists the fan's document of that purchase from the server, dated as the app shows dates.
 */
@RunWith(RobolectricTestRunner::class)
class PpvListTest : StoreTest() {

    @Test
    fun invoicesListTheFansDocuments() {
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
        assertTrue(date, Regex("\\d{2}/\\d{2}/\\d{4}").matches(date)) // as the app shows its dates, not the server's ISO time
        assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("GET /api/fans/me/documents") })
    }
}
