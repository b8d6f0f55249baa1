/*
 * Keeps the consents shown in a bottom sheet, turns each toggle into a sheet visibility state, and
 * on acceptance reports the choices to telemetry before emitting navigation events. Sheet posture
 * goes out through sheetState, and one-shot navigation events through navigation. The consents
 * list must be set through updateConsents or replaceConsents before any other method reads it.
 * Only the LEGAL_CONDITIONS consent decides between Collapsed and Expanded, through
 * updateLegalState.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.consumable.OneShot
import app.mapper2.createAppInfo
import app.mapper2.toCategories
import app.mapper2.toUserModel
import app.model.ConsentBO
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.UserBO

class MbConsentsSheetDialogViewModel(
    private val telemetry: AnalyticsTracker,
    private val storedUserUseCase: GetCurrentUserUseCase
) : BaseViewModel() {
    private val navigationState =
        MutableLiveData<OneShot<ScreenState>>()
    /**
     * Reading this before it is assigned throws, so every toggle, accept and filter call depends
     * on an earlier updateConsents.
     */
    lateinit var consents: List<ConsentBO>
    private val uiState = MutableLiveData<SheetVisibility>()

    fun setAllConsentsEnabled(enable: Boolean) {
        consents.forEach { it.isEnabled = enable }
        updateLegalState(enable)
        // Hidden is emitted between the legal state and Hideable, so observers see three
        // successive states in one call.
        uiState.value = SheetVisibility.Hidden
        val enabled = consents.all { it.isEnabled }
        uiState.value = SheetVisibility.Hideable(enabled)
    }
    fun setConsentEnabled(
        consent: ConsentBO,
        enable: Boolean
    ) {
        consents.forEach {
            if (it == consent) {
                it.isEnabled = enable
            }
        }
        // Other consents change only the Hideable flag, never Collapsed or Expanded.
        if (consent.id == "LEGAL_CONDITIONS") {
            updateLegalState(enable)
        }
        // Hideable(true) requires every consent enabled, and an empty list also yields true.
        val enabled = consents.all { it.isEnabled }
        uiState.value = SheetVisibility.Hideable(enabled)
    }

    fun updateConsents(consent: List<ConsentBO>) {
        replaceConsents(consent)
        // Two consents give Draggable(true), and a single consent gives Draggable(false).
        uiState.value = SheetVisibility.Draggable(consent.size > 1)
    }
    fun acceptConsents() {
        // Categories are sent before the user lookup, so they reach telemetry even when the lookup
        // fails.
        telemetry.setConsents(consents.toCategories())
        launchSafe(
            {
                val currentUser: UserBO? = storedUserUseCase.execute(Unit)
                // A null user skips tracking and emits no event, so the sheet receives no
                // navigation.
                if (currentUser != null) {
                    consents.forEach {
                        val action = if(it.isEnabled) {
                            CommonInteractionValues.ACTIVAR
                        } else {
                            CommonInteractionValues.DESACTIVAR
                        }.toString()
                        // A consentArea of " Marketing " that is enabled is labelled "Marketing_"
                        // followed by the ACTIVAR text.
                        telemetry.trackAction(
                            CommonInteractionValues.CONSENTIMIENTOS.toString(),
                            currentUser.toUserModel(),
                            createAppInfo(),
                            "${it.consentArea.trim()}_$action",
                            ScreenHierarchyMapper(CommonScreenNames.REGISTRO_CONDICIONESLEGALES).buildHierarchy()
                        )
                    }
                    // Ready is emitted first, then Loading.
                    emitConsentsSubmitted()
                    emitConsentsSaved()
                }
            },
            {
                // A failed lookup still closes the sheet and saves the consents, untracked.
                emitConsentsSubmitted()
                emitConsentsSaved()
            }
        )
    }
    fun updateBradeVik(
        legal: List<ConsentBO>
    ) {
        if (legal.isEmpty()) {
            uiState.value = SheetVisibility.Collapsed
        } else {
            // Only the first matching entry decides the state.
            updateLegalState(legal.first().isEnabled)
        }
    }

    /**
     * Saving maps to Loading, dismissal to Failed, opening the legal text to Empty and submission
     * to Ready.
     */
    fun emitConsentsSaved() {
        navigationState.value = OneShot(ScreenState.Loading)
    }

    fun emitDismiss() {
        navigationState.value = OneShot(ScreenState.Failed)
    }

    fun emitOpenLegal() {
        navigationState.value = OneShot(ScreenState.Empty)
    }

    @VisibleForTesting
    internal fun emitConsentsSubmitted() {
        navigationState.value = OneShot(ScreenState.Ready)
    }


    @VisibleForTesting
    internal fun replaceConsents(consent: List<ConsentBO>) {
        // Keeps the caller's list itself, so toggles change its elements in place.
        consents = consent
    }

    val navigation: LiveData<OneShot<ScreenState>>
        get() = navigationState

    val sheetState: LiveData<SheetVisibility>
        get() = uiState

    fun filterBradeVik() {
        updateBradeVik(
            legal = consents.filter { it.id == "LEGAL_CONDITIONS" }
        )
    }
    fun updateLegalState(enable: Boolean) {
        if (enable) {
            uiState.value = SheetVisibility.Collapsed
        } else {
            uiState.value = SheetVisibility.Expanded
        }
    }
}
