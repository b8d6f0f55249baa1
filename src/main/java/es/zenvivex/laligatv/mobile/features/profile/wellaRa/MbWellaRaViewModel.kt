/*
 * Backs a profile screen by loading a team name and a competition name, recording a screen view
 * for the stored user, and producing subscription purchase events. Each public method passes a
 * success block and an error block to executeUseCase, and results reach the screen only through
 * the three LiveData fields. Purchase state can carry a product name to resume, a store price, or
 * a dismissal. getPriceFromStore binds billing to the given activity before it asks for the price.
 */
package es.zenvivex.laligatv.mobile.features.profile.wellaRa

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.usecase.LaunchPurchaseUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import es.zenvivex.laligatvott.billing.usecase.GetSubscriptionPriceUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.competitions.GetCompetitionByIdUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetMainProductNameUseCase
import app.extensions2.getLocalizedText
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import team.GetTeamByIdUseCase
import app.usecase.GetCurrentUserUseCase

class MbWellaRaViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getCompetitionByIdUseCase: GetCompetitionByIdUseCase,
    private val getTeamByIdUseCase: GetTeamByIdUseCase,
    private val bindBillingActivityUseCase: LaunchPurchaseUseCase,
    private val getSubscriptionPriceUseCase: GetSubscriptionPriceUseCase,
    private val getMainProductNameUseCase: GetMainProductNameUseCase,
) : BaseViewModel() {

    private val mutableTeamName: MutableLiveData<String> = MutableLiveData()
    val teamName: LiveData<String> = mutableTeamName

    private val mutableCompetitionName: MutableLiveData<String?> = MutableLiveData()
    val competitionName: LiveData<String?> = mutableCompetitionName

    /**
     * Shared by getMainProductName and getPriceFromStore, so observers see whichever of them
     * posted last.
     */
    private val mutablePurchaseState: MutableLiveData<SubscriptionEvent2> = MutableLiveData()
    val purchaseState: LiveData<SubscriptionEvent2> = mutablePurchaseState

    fun getTeam(teamId: String, competitionId: String) {
        executeUseCase(
            {
                val team = getTeamByIdUseCase.useCaseFor(competitionId, teamId).execute(Unit)
                mutableTeamName.value = team.name
            },
            {
                // On failure the name becomes an empty string, so observers still get a value
                // instead of waiting.
                mutableTeamName.value = ""
            }
        )
    }

    fun viewCreated(telemetryScreenName: AnalyticsHierarchy) {
        executeUseCase(
            {
                // The screen is tracked only when a stored user exists, and a null user skips
                // tracking without any error.
                getStoredUserUseCase.execute(Unit)?.let { userBO ->
                    telemetry.trackScreen(telemetryScreenName, userBO.toUserModel(), createAppInfo())
                }
            },
            {}
        )
    }

    fun fetchCompetition(competitionId: String) {
        executeUseCase(
            {
                val season = getCompetitionByIdUseCase.execute(competitionId)
                // Set to null when the competition or its name is missing, so observers must
                // handle null.
                mutableCompetitionName.value = season?.name?.getLocalizedText()
            },
            {}
        )
    }

    fun getMainProductName(id: String) {
        executeUseCase(
            {
                getMainProductNameUseCase.execute(id).also {
                    // An empty product name posts nothing, so purchase state keeps whatever value
                    // it already had.
                    if (it.isNotEmpty()) {
                        mutablePurchaseState.postValue(SubscriptionEvent2.ResumeSubscription(it))
                    }
                }
            },
            {}
        )
    }

    /**
     * Suscription methods
     */
    fun getPriceFromStore(activity: Activity, sku: String) {
        executeUseCase(
            {
                // Billing is bound to the activity before the price lookup, and a failure in
                // either step goes to the error block below.
                bindBillingActivityUseCase.execute(activity)
                val price = getSubscriptionPriceUseCase.execute(sku)
                mutablePurchaseState.postValue(SubscriptionEvent2.PriceUpdate(price = price))
            },
            {
                // Dismiss lets the screen close its purchase flow when no price can be shown.
                mutablePurchaseState.postValue(SubscriptionEvent2.Dismiss)
            }
        )
    }

}
