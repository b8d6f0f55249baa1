/*
 * Handles the team-picking step of a subscription purchase. selectTeam records a team,
 * onTeamConfirmed turns it into a TeamSelectedState, and onBack emits EmptyTeamState instead.
 * sendTelemetry should run first, because it stores the PurchaseAnalytics that later back events
 * reuse. Both telemetry paths look up the stored user and report nothing when there is none.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import analytics.ScreenHierarchyMapper
import analytics2.PurchaseAnalytics
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.Team2
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MbSelectTeamViewModel(
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val telemetry: AnalyticsTracker
) : BaseViewModel() {

    /**
     * Stays uninitialised until selectTeam runs, and reading it earlier would throw, hence the
     * isInitialized check in onTeamConfirmed.
     */
    private lateinit var teamSelected: Team2

    private val mutableState = MutableLiveData<TeamPickerState?>()
    val state: LiveData<TeamPickerState?> = mutableState

    /**
     * Starts as a fresh PurchaseAnalytics, so a back press before any sendTelemetry call reports
     * these defaults.
     */
    private var purchaseAnalytics = PurchaseAnalytics()

    fun onBack() {
        sendBackTelemetry(purchaseAnalytics)

        // Emitted regardless of whether a stored user is found for the back event.
        mutableState.value = TeamPickerState.EmptyTeamState
    }

    fun onTeamConfirmed() {
        // Only confirm once a team has been picked
        if (::teamSelected.isInitialized) {
            mutableState.value = TeamPickerState.TeamSelectedState(teamSelected)
        }
    }

    fun clearState() {
        // Resets to null, which the nullable state type allows, so no picker state is left after
        // it has been handled.
        mutableState.value = null
    }

    @VisibleForTesting
    fun sendBackTelemetry(purchaseAnalytics: PurchaseAnalytics) {
        safeLaunch(
            {
                // Runs the user lookup and tracking on Dispatchers.Default, unlike sendTelemetry,
                // which does not switch context.
                withContext(Dispatchers.Default) {
                    // When there is no stored user, the back event is skipped without any error.
                    getStoredUserUseCase.execute(Unit)?.let {
                        telemetry.trackPurchase(
                            "cta",
                            CommonInteractionValues.SUBSCRIPTION_BACK.toString(),
                            it.toUserModel(),
                            createAppInfo(),
                            ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_SELECT_TEAM).buildHierarchy(),
                            purchaseAnalytics
                        )
                    }
                }
            },
            { }
        )
    }

    fun sendTelemetry(purchaseAnalytics: PurchaseAnalytics) {
        // Stored so that a later onBack reports the same analytics through sendBackTelemetry.
        this.purchaseAnalytics = purchaseAnalytics
        safeLaunch(
            {
                getStoredUserUseCase.execute(Unit)?.let {
                    val hierarchy = ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_SELECT_TEAM).buildHierarchy()
                    telemetry.trackPurchaseScreen(
                        hierarchy,
                        it.toUserModel(),
                        createAppInfo(),
                        purchaseAnalytics
                    )
                }
            },
            { }
        )
    }

    fun selectTeam(team: Team2) {
        this.teamSelected = team
    }

}
