package purchases

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectCompetitionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectTeamFragment
import es.zenvivex.laligatv.mobile.features.purchases.PurchaseViewModel
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanFragment
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.UserTap

/**
 * Job 2: the plan wizard for a team plan (the stand-in's team pass, sold for two First Division teams): the user picks
 * the plan, the competition, a team, the period, and confirms; the store (set up by the test) charges the team pass,
 * and the stand-in records it for the team picked.
 */
@RunWith(RobolectricTestRunner::class)
class PlanWizardTest : StoreTest() {

    /** Plans, the team pass (the row with its description), the first competition, River Valley United: the period screen opens. */
    private fun teamPassUpToPeriod(fm: androidx.fragment.app.FragmentManager) {
        val plans = Purchases.screen<MbSelectPlanFragment>(fm).binding.productsList
        Onboarding.waitFor { (0 until plans.childCount).any { "Your team's matches" in main.MainScreen.texts(plans.getChildAt(it)) } }
        Purchases.clickRow(plans, (0 until plans.childCount).first { "Your team's matches" in main.MainScreen.texts(plans.getChildAt(it)) }, R.id.subscription_layout)
        val competitions = Purchases.screen<MbSelectCompetitionFragment>(fm)
        Purchases.clickRow(competitions.binding.competitionsList, 0)
        testing.UserTap.tap(competitions.binding.subscribeButton)
        val teams = Purchases.screen<MbSelectTeamFragment>(fm)
        Purchases.clickRow(teams.requireView().findViewById(R.id.rv_teams), 1)
        testing.UserTap.tap(teams.requireView().findViewById(R.id.btn_subscribe))
        assertEquals("tm-river", androidx.lifecycle.ViewModelProvider(teams.requireActivity())[PurchaseViewModel::class.java].team?.id)
    }

    @Test
    fun teamPlanCompetitionTeamPeriodConfirm() {
        store.sell(Purchases.storePlan("stub.teampass.monthly", "P1M", 4_990_000))
        val fm = Purchases.openPlans(backend)
        teamPassUpToPeriod(fm)
        Purchases.pickPeriodAndConfirm(fm)
        assertEquals(listOf("stub.teampass.monthly"), store.launched.map { it.productId })
        val bought = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(backend.baseUrl() + "api/fans/me/products")
            .header("Authorization", "Bearer " + profile.ProfileTab.user.authInfo!!.accessToken).build()).execute().use { it.body!!.string() }
        assertTrue(bought, bought.contains("\"id\":\"tm-river\""))
    }

    /** Job 5: Premium sold monthly and yearly, the phone in dark mode: a plan's title reads on its light row; the period screen (its Back an arrow) lists both and draws the yearly one (first) with its price. */
    @Test
    fun premiumPeriodsMonthlyAndYearly() {
        org.robolectric.RuntimeEnvironment.setQualifiers("+night")
        store.sell(Purchases.storePlan("stub.premium.monthly", "P1M", 9_990_000))
        store.sell(Purchases.storePlan("stub.premium.yearly", "P1Y", 89_990_000))
        val fm = Purchases.openPlans(backend)
        val plan = UserTap.rows(Purchases.screen<MbSelectPlanFragment>(fm).binding.productsList.also { list -> Onboarding.waitFor { list.childCount > 0 } })[0].findViewById<android.view.View>(R.id.subscription_layout)
        val title = plan.findViewById<android.widget.TextView>(R.id.tv_description)
        assertTrue("%s: %08X".format(title.text, title.currentTextColor), androidx.core.graphics.ColorUtils.calculateContrast(title.currentTextColor, (plan.background.current as android.graphics.drawable.ColorDrawable).color) >= 3.0)
        Purchases.clickRow(Purchases.screen<MbSelectPlanFragment>(fm).binding.productsList, 0, R.id.subscription_layout)
        val period = Purchases.screen<MbChoosePeriodSubscriptionFragment>(fm)
        Purchases.assertIcon(period.binding.btnBack, R.drawable.ic_arrow_back)
        val periods = period.binding.rvSubscriptions
        Onboarding.waitFor { (periods.adapter?.itemCount ?: 0) == 2 }
        assertEquals(2, periods.adapter?.itemCount)
        val words = UserTap.rows(periods).map { UserTap.words(it) }
        assertTrue(words.toString(), words.any { "89.99 €" in it })
    }
}
