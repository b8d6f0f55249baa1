package purchases

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectCompetitionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectTeamFragment
import es.zenvivex.laligatv.mobile.features.purchases.PurchaseViewModel
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanFragment
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 2: the plan wizard for a team plan (the stand-in's team pass, sold for two First Division teams): the user picks
 * the plan, the competition, a team, the period, and confirms; the store (set up by the test) charges the team pass.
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
        // The plan wizard's team rows show a crest and no name (issue 22's team step), so there is no word to tap by.
        val teamRows = teams.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_teams)
        Onboarding.waitFor { teamRows.childCount > 1 }
        teamRows.getChildAt(1).performClick()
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
    }
}
