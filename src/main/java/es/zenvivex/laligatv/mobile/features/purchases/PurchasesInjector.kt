package es.zenvivex.laligatv.mobile.features.purchases

import app.injection.sheets.PurchasesPausedSheetInjector
import app.product.list.ChoosePeriodInjector
import app.product.list.ProductEmptyErrorInjector
import app.product.list.PurchaseSubscriptionInjector
import app.product.list.SelectCompetitionInjector
import app.product.list.SelectTeamInjector
import app.product.list.SheetAlreadySubscribedInjector
import app.product.list.SheetPurchaseErrorInjector
import app.product.list.SheetPurchaseSuccessInjector
import es.zenvivex.laligatv.mobile.features.purchases.purchasesPaused.MbPurchasesPausedSheetDialog

/**
 * The purchase screens' injectors, for the app's component to delegate to. None of these screens
 * declares injected members: their view models come from the view-model factory of their base.
 */
class PurchasesInjector : PurchaseSubscriptionInjector, ChoosePeriodInjector, ProductEmptyErrorInjector,
    SelectCompetitionInjector, SelectTeamInjector, SheetAlreadySubscribedInjector, SheetPurchaseErrorInjector,
    SheetPurchaseSuccessInjector, PurchasesPausedSheetInjector {
    override fun inject(page: MbPurchaseSubscriptionFragmentParent) {}
    override fun inject(page: MbChoosePeriodSubscriptionFragment) {}
    override fun inject(page: MbProductEmptyErrorFragment) {}
    override fun inject(page: MbSelectCompetitionFragment) {}
    override fun inject(page: MbSelectTeamFragment) {}
    override fun inject(page: MbSheetAlreadySubscribed) {}
    override fun inject(page: MbSheetPurchaseError) {}
    override fun inject(page: MbSheetPurchaseSuccess) {}
    override fun inject(dialog: MbPurchasesPausedSheetDialog) {}
}
