/*
 * Builds the purchase flow's view models by hand from the app component. purchasesViewModel
 * matches the requested class exactly and calls that model's constructor with two kinds of
 * argument: use cases, trackers and reporters the component already holds, and use cases it
 * creates fresh over the purchase, club, video, sports and season-sports repositories. Settings
 * such as the client, app and tenant ids are read from the component on each call and passed on as
 * plain values. A class it does not know gives null, so a caller can go on to another part's
 * factory. The inject overrides only satisfy the screens' injector interfaces and set nothing.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.adverts.PrefsStore
import app.subscription.usecase.GetInvoiceUseCase
import app.subscription.usecase.ProcessPurchaseUseCase
import app.websocket.WebSocketClient
import clubs.GetClubsUseCase
import es.zenvivex.laligatv.mobile.features.purchases.ppv.MbPurchasesPPVViewModel
import es.zenvivex.laligatv.mobile.features.purchases.resumesubscription.MbResumeSubscriptionViewModel
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebsocketRetryViewModel
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebsocketViewModel
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.DeletePurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetDocumentUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetFreeTrialAvailableUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.SavePurchaseUseCase
import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionViewModel
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionFragmentParentViewModel
import es.zenvivex.laligatv.mobile.features.purchases.product.MbProductPurchaseViewModel
import es.zenvivex.laligatv.mobile.features.purchases.selectPlan.MbSelectPlanViewModel
import app.injection.sheets.PurchasesPausedSheetInjector
import app.product.list.ChoosePeriodInjector
import app.product.list.ProductEmptyErrorInjector
import app.product.list.SheetAlreadySubscribedInjector
import app.product.list.SheetPurchaseErrorInjector
import app.product.list.SelectTeamInjector
import app.product.list.SheetPurchaseSuccessInjector
import es.zenvivex.laligatv.mobile.features.purchases.MbChoosePeriodSubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbProductEmptyErrorFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectTeamFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectTeamViewModel
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetAlreadySubscribed
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseError
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseSuccess
import es.zenvivex.laligatv.mobile.features.purchases.purchasesPaused.MbPurchasesPausedSheetDialog
import app.product.list.PurchaseSubscriptionInjector
import es.zenvivex.laligatv.mobile.features.purchases.MbPurchaseSubscriptionFragmentParent
import app.product.list.SelectCompetitionInjector
import app.sheet.base.RecommendedSubscriptionSheetInjector
import app.usecases.PairItemsUseCase
import domain.usecase.FeaturedSportsUseCase
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectCompetitionFragment
import es.zenvivex.laligatv.mobile.features.purchases.MbSelectCompetitionViewModel
import es.zenvivex.laligatv.mobile.features.purchases.sportsselector.MbSelectorSportsSubscriptionViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbPPVSubscriptionSheetDialogViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbRecommendedSubscriptionDialogViewModel
import es.zenvivex.laligatv.mobile.features.sheet.MbRecommendedSubscriptionSheetDialog
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionPurchaseSheetDialogViewModel
import es.zenvivex.laligatvott.domain.usecase.competitions.GetCompetitionListByIdListUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetProductUseCase

/**
 * The injectors of part purchases, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 * The purchase screens declare no injected members (their view models come from the component's
 * factory), so each inject only joins the screen.
 */
interface PurchasesInjection : ChoosePeriodInjector, ProductEmptyErrorInjector, SheetAlreadySubscribedInjector,
    SheetPurchaseErrorInjector, SheetPurchaseSuccessInjector, PurchasesPausedSheetInjector, SelectTeamInjector,
    PurchaseSubscriptionInjector, SelectCompetitionInjector, RecommendedSubscriptionSheetInjector {
    /** A view model of part purchases with constructor parameters, or null. */
    fun purchasesViewModel(modelClass: Class<*>): ViewModel? {
        // The cast throws ClassCastException when the implementing object is not an AppComponent,
        // so only the component itself can call this. Every branch below reads its dependencies
        // through c.
        val c = this as AppComponent
        // These are read on every call, before the class is matched, even for models that use none
        // of them. They are handed over as values, so each model keeps the setting it was built
        // with.
        val clientId = c.setting("client.id")
        // Only the exact text "true" turns pro on. "TRUE", "1" or an absent setting all give
        // false.
        val isPro = c.setting("pro") == "true"
        val appId = c.setting("app.id")
        val tenantId = c.setting("tenant.id")
        // lazy defers building the token use case until a websocket branch reads it. One call
        // takes one branch, so at most one instance is built per call, and other models never
        // create it.
        val refreshToken by lazy { RefreshTokenUseCase(c.userUpdater, c.userRepository) }
        // when compares Class objects with equals, so a subclass of a listed model does not match
        // and falls through to null.
        return when (modelClass) {
            // Arguments are positional and must follow the constructor's order. clientId and isPro
            // come from the settings read above.
            MbPurchaseSubscriptionFragmentParentViewModel::class.java -> MbPurchaseSubscriptionFragmentParentViewModel(
                c.getCurrentUserUseCase, c.analyticsTracker, c.playServicesChecker, c.launchSubscriptionPurchaseUseCase,
                c.purchaseReporter, clientId, isPro
            )
            MbSelectPlanViewModel::class.java ->
                MbSelectPlanViewModel(GetClubsUseCase(c.clubRepository), c.getCurrentUserUseCase, c.analyticsTracker)
            MbSelectTeamViewModel::class.java -> MbSelectTeamViewModel(c.getCurrentUserUseCase, c.analyticsTracker)
            MbChoosePeriodSubscriptionViewModel::class.java ->
                MbChoosePeriodSubscriptionViewModel(c.queryProductDetailsUseCase, c.getCurrentUserUseCase, c.analyticsTracker)
            // Like the parent model it takes clientId and isPro. It also takes the PrefsStore
            // object itself rather than a component field.
            MbProductPurchaseViewModel::class.java -> MbProductPurchaseViewModel(
                c.launchProductPurchaseUseCase, c.getCurrentUserUseCase, c.consumePurchaseUseCase, c.purchaseReporter,
                c.analyticsTracker, clientId, isPro, PrefsStore
            )
            MbResumeSubscriptionViewModel::class.java -> MbResumeSubscriptionViewModel(
                c.getCurrentUserUseCase, c.analyticsTracker, GetFreeTrialAvailableUseCase(c.purchaseRepository)
            )
            // Each websocket model gets its own new WebSocketClient, so models built by two calls
            // never share a client object. The last two arguments are read from the settings here,
            // not above, so only this branch reads them.
            MbWebsocketViewModel::class.java -> MbWebsocketViewModel(
                WebSocketClient(), c.userSessionState, c.purchaseReporter, refreshToken, c.getCurrentUserUseCase,
                ProcessPurchaseUseCase(c.purchaseRepository), SavePurchaseUseCase(c.purchaseRepository), c.analyticsTracker,
                appId, tenantId, c.setting("purchase.postal.code"), c.setting("purchase.state")
            )
            // Unlike the model above, this one gets DeletePurchaseUseCase in place of
            // SavePurchaseUseCase. It gets no reporter, tracker, current-user use case, or
            // postal-code and state settings.
            MbWebsocketRetryViewModel::class.java -> MbWebsocketRetryViewModel(
                WebSocketClient(), c.userSessionState, refreshToken, ProcessPurchaseUseCase(c.purchaseRepository),
                DeletePurchaseUseCase(c.purchaseRepository), appId, tenantId
            )
            // The document use case needs both the purchase and the video repository. The invoice
            // one needs only the purchase repository.
            MbPurchasesPPVViewModel::class.java -> MbPurchasesPPVViewModel(
                GetInvoiceUseCase(c.purchaseRepository), GetDocumentUseCase(c.purchaseRepository, c.videoRepository),
                c.analyticsTracker, c.getCurrentUserUseCase
            )
            // The plan wizard's competition and sport steps, their recommended-plan sheet, and the video purchase sheets.
            MbSelectCompetitionViewModel::class.java -> MbSelectCompetitionViewModel(
                PairItemsUseCase(), GetCompetitionListByIdListUseCase(c.seasonSportsRepository),
                FeaturedSportsUseCase(c.sportsRepository), c.getCurrentUserUseCase, c.analyticsTracker,
                GetProductUseCase(c.purchaseRepository)
            )
            // Like the competition step, this gets a GetProductUseCase of its own over the
            // purchase repository.
            MbSelectorSportsSubscriptionViewModel::class.java ->
                MbSelectorSportsSubscriptionViewModel(GetProductUseCase(c.purchaseRepository), c.getCurrentUserUseCase, c.analyticsTracker)
            MbRecommendedSubscriptionDialogViewModel::class.java ->
                MbRecommendedSubscriptionDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
            // Only this sheet's model takes the price and purchase-launch use cases. The
            // subscription sheet below gets tracking and the current user alone.
            MbPPVSubscriptionSheetDialogViewModel::class.java -> MbPPVSubscriptionSheetDialogViewModel(
                c.analyticsTracker, c.getCurrentUserUseCase, c.getProductPriceUseCase, c.launchPurchaseUseCase
            )
            MbSubscriptionPurchaseSheetDialogViewModel::class.java ->
                MbSubscriptionPurchaseSheetDialogViewModel(c.analyticsTracker, c.getCurrentUserUseCase)
            else -> null
        }
    }

    /**
     * This body is empty, like each one below, so calling inject sets nothing on the screen. A
     * screen that gains an injected field needs its assignment written here.
     */
    override fun inject(page: MbChoosePeriodSubscriptionFragment) {}
    override fun inject(page: MbProductEmptyErrorFragment) {}
    override fun inject(page: MbSelectTeamFragment) {}
    override fun inject(page: MbSheetAlreadySubscribed) {}
    override fun inject(page: MbSheetPurchaseError) {}
    override fun inject(page: MbSheetPurchaseSuccess) {}
    override fun inject(dialog: MbPurchasesPausedSheetDialog) {}
    override fun inject(page: MbPurchaseSubscriptionFragmentParent) {}
    override fun inject(page: MbSelectCompetitionFragment) {}
    override fun inject(app: MbRecommendedSubscriptionSheetDialog) {}
}
