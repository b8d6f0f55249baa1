package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel

/**
 * ViewModel para [MbPPVDisableSubscriptionSheetDialog].
 *
 * Gestiona el estado del bottom sheet de PPV bloqueado.
 */
class MbPPVDisableSubscriptionSheetDialogViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
) : BaseViewModel() {

    /**
     * Only ever set to true and never reset, so once a close is requested every later observer
     * sees it.
     */
    private val _closeRequested = MutableLiveData<Boolean>()
    val closeRequested: LiveData<Boolean> = _closeRequested

    /**
     * Solicita el cierre del diálogo.
     * Puede ser llamado desde pulsación de botón o cambio de estado del bottom sheet.
     */
    fun onCloseRequested() {
        // This assignment sets the LiveData value directly, which has to happen on the main
        // thread.
        _closeRequested.value = true
    }

    /**
     * Responde a cambios de estado del bottom sheet: al colapsarse se solicita el cierre.
     *
     * @param newState El nuevo estado del bottom sheet (from BottomSheetBehavior)
     */
    fun onSheetStateChanged(newState: Int) {
        // Only STATE_COLLAPSED requests a close. Dragging, settling, expanded and other states are
        // ignored.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            onCloseRequested()
        }
    }

    /**
     * Registra la vista de pantalla en telemetría si hay un usuario guardado.
     */
    fun loadUser() {
        // The error handler is empty, so a failure only means no screen view is tracked.
        launchSafely(block = {
            // If there is no stored user, nothing is tracked.
            getStoredUserUseCase.execute(Unit)?.let { user ->
                telemetry.trackScreen(
                    analyticsHierarchy = ScreenHierarchyMapper(
                        CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO
                    ).buildHierarchy(),
                    userAnalytics = user.toUserModel(),
                    appAnalytics = createAppInfo()
                )
            }
        }, onError = { })
    }

}
