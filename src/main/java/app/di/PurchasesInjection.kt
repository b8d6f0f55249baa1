package app.di

import androidx.lifecycle.ViewModel
import app.adverts.PrefsStore
import clubs.GetClubsUseCase
import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionViewModel
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionFragmentParentViewModel
import es.zenvivex.laligatv.mobile.features.purchases.product.MbProductPurchaseViewModel
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanViewModel
import app.injection.sheets.PurchasesPausedSheetInjector
import app.product.list.ChoosePeriodInjector
import app.product.list.ProductEmptyErrorInjector
import app.product.list.SheetAlreadySubscribedInjector
import app.product.list.SheetPurchaseErrorInjector
import app.product.list.SheetPurchaseSuccessInjector
import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbProductEmptyErrorFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetAlreadySubscribed
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseError
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseSuccess
import es.zenvivex.laligatv.mobile.features.purchases.purchasesPaused.MbPurchasesPausedSheetDialog

/**
 * The injectors of part purchases, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 * The purchase screens declare no injected members (their view models come from the component's
 * factory), so each inject only joins the screen.
 */
interface PurchasesInjection : ChoosePeriodInjector, ProductEmptyErrorInjector, SheetAlreadySubscribedInjector,
    SheetPurchaseErrorInjector, SheetPurchaseSuccessInjector, PurchasesPausedSheetInjector {
    /** A view model of part purchases with constructor parameters, or null. */
    fun purchasesViewModel(modelClass: Class<*>): ViewModel? {
        val c = this as AppComponent
        val clientId = c.setting("client.id")
        val isPro = c.setting("pro") == "true"
        return when (modelClass) {
            MbPurchaseSubscriptionFragmentParentViewModel::class.java -> MbPurchaseSubscriptionFragmentParentViewModel(
                c.getCurrentUserUseCase, c.analyticsTracker, c.playServicesChecker, c.launchSubscriptionPurchaseUseCase,
                c.purchaseReporter, clientId, isPro
            )
            MbSelectPlanViewModel::class.java ->
                MbSelectPlanViewModel(GetClubsUseCase(c.clubRepository), c.getCurrentUserUseCase, c.analyticsTracker)
            MbChoosePeriodSubscriptionViewModel::class.java ->
                MbChoosePeriodSubscriptionViewModel(c.queryProductDetailsUseCase, c.getCurrentUserUseCase, c.analyticsTracker)
            MbProductPurchaseViewModel::class.java -> MbProductPurchaseViewModel(
                c.launchProductPurchaseUseCase, c.getCurrentUserUseCase, c.consumePurchaseUseCase, c.purchaseReporter,
                c.analyticsTracker, clientId, isPro, PrefsStore
            )
            else -> null
        }
    }

    override fun inject(page: MbChoosePeriodSubscriptionFragment) {}
    override fun inject(page: MbProductEmptyErrorFragment) {}
    override fun inject(page: MbSheetAlreadySubscribed) {}
    override fun inject(page: MbSheetPurchaseError) {}
    override fun inject(page: MbSheetPurchaseSuccess) {}
    override fun inject(dialog: MbPurchasesPausedSheetDialog) {}
}
