package app.di

import androidx.lifecycle.ViewModel
import es.zenvivex.laligatv.mobile.features.splash.MbSplashActivity
import es.zenvivex.laligatv.mobile.features.splash.MbSplashViewModel
import es.zenvivex.laligatvott.common.activities.SplashActivityViewModel
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.FetchProductsUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import es.zenvivex.laligatvott.domain.video.GetProgramTypesUseCase
import injection.SplashInjector

/**
 * The injectors of part start, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface StartInjection : SplashInjector {

    private val c get() = this as AppComponent

    /** The splash reads its Krux id from the build's settings (empty where they name none). */
    override fun injectMbSplashActivity(activity: MbSplashActivity) {
        activity.kruxId = c.setting("krux.id")
    }

    /** A view model of part start with constructor parameters, or null. */
    fun startViewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        MbSplashViewModel::class.java -> MbSplashViewModel(
            GetPurchaseUseCase(c.purchaseRepository), c.getCurrentUserUseCase, c.consumeProductsUseCase,
            c.launchPurchaseUseCase, updateLocalSettingsFromDSPUseCase(),
            c.associateUserToAppUseCase, RefreshTokenUseCase(c.userUpdater, c.userRepository),
            GetProgramTypesUseCase(c.videoRepository), FetchProductsUseCase(c.purchaseRepository),
            c.sendUserActionUseCase, c.analyticsTracker,
            GetConsentsWithStatusUseCase(c.consentRepository, c.userRepository), c.setting("client.id")
        )
        SplashActivityViewModel::class.java -> SplashActivityViewModel(
            c.getCurrentUserUseCase, updateLocalSettingsFromDSPUseCase(), c.associateUserToAppUseCase,
            RefreshTokenUseCase(c.userUpdater, c.userRepository), GetProgramTypesUseCase(c.videoRepository),
            FetchProductsUseCase(c.purchaseRepository), c.sendUserActionUseCase,
            c.analyticsTracker, GetConsentsWithStatusUseCase(c.consentRepository, c.userRepository), c.setting("client.id")
        )
        else -> null
    }

    private fun updateLocalSettingsFromDSPUseCase() = UpdateLocalSettingsFromDSPUseCase(
        c.userRepository, c.languageRepository, c.sportsRepository, c.videoRepository, c.clubRepository
    )
}
