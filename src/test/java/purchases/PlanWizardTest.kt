package purchases

import analytics2.PurchaseAnalytics
import com.android.billingclient.api.ProductDetails
import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionViewModel
import es.zenvivex.laligatv.mobile.features.purchases.PurchaseAction
import es.zenvivex.laligatv.mobile.features.purchases.resumesubscription.FreeTrialState
import es.zenvivex.laligatv.mobile.features.purchases.resumesubscription.MbResumeSubscriptionViewModel
import es.zenvivex.laligatv.mobile.features.purchases.resumesubscription.ResumeState
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanViewModel
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.PlanState
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 2: the plan wizard's steps on the stand-in's subscription plan: the plan picked leads on to the
 * competition step; a period chosen (the store's plan set by the test, as the store would answer)
 * leads to the resume step, which asks the server for the free trial and confirms.
 */
@RunWith(RobolectricTestRunner::class)
class PlanWizardTest {

    @Test
    fun pickPlanPeriodAndConfirm() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val component = componentWithGuest()
            runBlocking { component.purchaseRepository.saveProducts(component.purchaseRepository.getProducts()) }
            val premium = SubscriptionsUtils.products.orEmpty().first { it.id == "prod-premium" }

            val plans = component.createViewModel(MbSelectPlanViewModel::class.java) as MbSelectPlanViewModel
            plans.onProductDetailsLoaded(SubscriptionsUtils.products.orEmpty())
            plans.selectProduct(premium)
            assertTrue(plans.state.value.toString(), plans.state.value is PlanState.ProductDetails)

            val period = component.createViewModel(MbChoosePeriodSubscriptionViewModel::class.java)
                as MbChoosePeriodSubscriptionViewModel
            period.setProduct(premium, null, PurchaseAnalytics(), false)
            period.setProductDetails(storeProduct("stub.premium.monthly"))
            period.onContinueClick()
            assertEquals(PurchaseAction.PurchaseActionResume, period.action.value)

            val resume = component.createViewModel(MbResumeSubscriptionViewModel::class.java) as MbResumeSubscriptionViewModel
            resume.checkAndSendTelemetry(premium, PurchaseAnalytics())
            waitFor { resume.freeTrialState.value != null }
            // A guest is not signed in: the server refuses the free-trial question, so no trial is offered.
            assertFalse((resume.freeTrialState.value as FreeTrialState.Available).freeTrialAvailable)
            resume.selectProduct("", premium)
            assertEquals(ResumeState.DefaultState, resume.state.value)
        } finally {
            backend.stop()
        }
    }

    /** The store's monthly plan, as Play Billing would return it (built by the test: there is no store here). */
    private fun storeProduct(sku: String): ProductDetails = ProductDetails::class.java
        .getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        .newInstance(
            """{"productId":"$sku","type":"subs","title":"Premium","name":"Premium","description":"",
            "subscriptionOfferDetails":[{"basePlanId":"monthly","offerIdToken":"offer-$sku","offerTags":[],
            "pricingPhases":[{"priceAmountMicros":9990000,"priceCurrencyCode":"EUR","formattedPrice":"9,99 €",
            "billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}"""
        )
}
