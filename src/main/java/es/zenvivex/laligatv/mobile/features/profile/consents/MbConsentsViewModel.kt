/*
 * Backs the profile consents screen: it loads the user's consents, saves edited ones while
 * reporting each choice to telemetry, and deletes the account. Results travel on two LiveData
 * streams. uiState holds screen states such as Loading, ShowConsents, ShowError and ShowContent.
 * state carries DeleteEvent values wrapped in OneShot. Each remote step runs through
 * BaseViewModel's executeUseCase with an action and an error handler. viewCreated tracks the
 * screen and then calls fetchConsents, saveConsents sets Loading before it reports and stores, and
 * a failed delete passes on to getErrorSubscription.
 */
package es.zenvivex.laligatv.mobile.features.profile.consents

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.consumable.OneShot
import app.mapper2.createAppInfo
import app.mapper2.toCategories
import app.mapper2.toUserModel
import app.model.ConsentBO
import app.usecase.GetCurrentUserUseCase
import app.usecase.SearchUseCase
import analytics.ScreenHierarchyMapper
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.user.DeleteAccountUseCase

class MbConsentsViewModel(
    private val setConsentStatusUseCase: SetConsentStatusUseCase,
    private val getConsentsWithStatusUseCase: GetConsentsWithStatusUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val telemetry: AnalyticsTracker,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val getSubscriptionsErrorDeleteAccount: SearchUseCase
) : BaseViewModel() {

    /**
     * Every post wraps its event in a new OneShot, so the same DeleteEvent can be posted more than
     * once.
     */
    private val state = MutableLiveData<OneShot<DeleteEvent>>()
    private val uiState = MutableLiveData<ConsentsState>()
    fun getState(): LiveData<OneShot<DeleteEvent>> = state
    fun getUiState() = uiState

    /**
     * Finished is posted on success and on failure, so the screen always gets an end signal for a
     * save.
     */
    fun setConsents(consents: List<ConsentBO>) {
        executeUseCase(
            action = {
                setConsentStatusUseCase.execute(consents)
                state.value = OneShot(DeleteEvent.Finished)
            },
            onErrorReceived = {
                uiState.value = ConsentsState.ShowError
                uiState.value = ConsentsState.ShowContent
                state.value = OneShot(DeleteEvent.Finished)
            },
        )
    }

    /**
     * Screen tracking needs a stored user, and a null user skips only the tracking. fetchConsents
     * still runs, and errors here are ignored.
     */
    fun viewCreated() {
        executeUseCase(
            action = {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.trackScreen(
                        ScreenHierarchyMapper(CommonScreenNames.PERFIL_CONSENTIMIENTOS).buildHierarchy(),
                        user.toUserModel(),
                        createAppInfo()
                    )
                }
                fetchConsents()
            },
            onErrorReceived = { },
            onComplete = { }
        )
    }

    /**
     * If deletion fails, the exception message goes to getErrorSubscription. A null message
     * arrives as the text "null" because toString is called on it.
     */
    fun deletePressed() {
        executeUseCase(
            action = {
                deleteAccountUseCase.execute(Unit)
                state.value = OneShot(DeleteEvent.Confirmed)
            },
            onErrorReceived = { getErrorSubscription(it.message.toString()) }
        )
    }

    fun fetchConsents() {
        executeUseCase(
            action = {
                val consents = getConsentsWithStatusUseCase.execute(Unit)
                with(consents) {
                    // A non-empty list is shown and an empty list shows the error. After either,
                    // ShowSaveButton is set, and onComplete sets ShowContent last.
                    when {
                        isEmpty().not() -> uiState.value = ConsentsState.ShowConsents(this)
                        isEmpty() -> uiState.value = ConsentsState.ShowError
                    }
                }
                uiState.value = ConsentsState.ShowSaveButton
            },
            onErrorReceived = { uiState.value = ConsentsState.ShowError },
            onComplete = { uiState.value = ConsentsState.ShowContent }
        )
    }

    /**
     * Returns the same LiveData as getState, but typed as mutable, so callers can post events into
     * it.
     */
    fun getStateData(): MutableLiveData<OneShot<DeleteEvent>> = state

    fun resetState() {
        // Replaces any pending event with Logout.
        state.value = OneShot(DeleteEvent.Logout)
    }

    /**
     * Loading is set first. The categories then reach telemetry before setConsents stores the
     * list.
     */
    fun saveConsents(consents: List<ConsentBO>) {
        uiState.value = ConsentsState.Loading
        sendTelemetryData(consents)
        setConsents(consents)
    }

    fun sendTelemetryData(consents: List<ConsentBO>) {
        // The categories are handed to the tracker at once, outside executeUseCase. The
        // per-consent actions below run only when a stored user is found.
        val categories = consents.toCategories()
        telemetry.setConsents(categories)
        executeUseCase(
            action = {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    // One action event per consent, named "<area>_<ACTIVAR|DESACTIVAR>"
                    consents.forEach {
                        val mode =
                            if (it.isEnabled) CommonInteractionValues.ACTIVAR else CommonInteractionValues.DESACTIVAR
                        // The consent area is trimmed before the underscore and mode are added, so
                        // an area of " ads " starts the label with "ads_".
                        val interaction = "${it.consentArea.trim()}_${mode}"
                        telemetry.trackAction(
                            action = CommonInteractionValues.CONSENTIMIENTOS.toString(),
                            userAnalytic = user.toUserModel(),
                            appAnalytics = createAppInfo(),
                            label = interaction,
                            analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PERFIL_CONSENTIMIENTOS).buildHierarchy()
                        )
                    }
                }
            },
            onErrorReceived = { }
        )
    }

    @VisibleForTesting
    fun getErrorSubscription(error: String) {
        // The delete error text is the query, and the subscriptions it returns are posted as
        // SubscriptionsBlocking.
        executeUseCase(
            action = {
                val subscriptions = getSubscriptionsErrorDeleteAccount.execute(error)
                state.value = OneShot(DeleteEvent.SubscriptionsBlocking(subscriptions))
            },
            // A failed lookup ends as an unreadable error does, with no subscriptions listed, so
            // the fragment still takes its delete overlay down.
            onErrorReceived = { state.value = OneShot(DeleteEvent.SubscriptionsBlocking(emptyList())) },
        )
    }
}
