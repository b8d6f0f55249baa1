/*
 * Holds the state of a subscription offer bottom sheet and reports telemetry for it. onViewCreated
 * stores the video name and tracks a screen view, so it must run before onSubscribeClicked. A
 * collapse, a dismiss or a subscribe click then posts an OfferSheetState through state, and the
 * subscribe click also tracks a call-to-action. Both telemetry paths load the current user and
 * skip tracking when none is returned.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.annotation.VisibleForTesting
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MbSubscriptionPurchaseSheetDialogViewModel(
    private val telemetry: AnalyticsTracker,
    private val storedUserUseCase: GetCurrentUserUseCase,
) : BaseViewModel() {

    /**
     * postValue is used throughout, so observers get updates on the main thread, and values posted
     * in quick succession may be merged.
     */
    private val mutableState: MutableLiveData<OfferSheetState> = MutableLiveData()
    val state: LiveData<OfferSheetState> = mutableState

    /**
     * Set only by onViewCreated; reading it before then throws.
     */
    private lateinit var videoName: String

    fun onStateChanged(newState: Int) {
        // 4 is the bottom sheet's collapsed state
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) mutableState.postValue(OfferSheetState.Accept)
    }

    fun dismiss() {
        mutableState.postValue(OfferSheetState.Accept)
    }

    @VisibleForTesting
    fun sendInteractionTelemetry() {
        // The empty onError handler gives telemetry failures no reaction of their own.
        launchSafely({
            withContext(Dispatchers.IO) {
                storedUserUseCase.execute(Unit)?.let { user ->
                    val screenname = ScreenHierarchyMapper(CommonScreenNames.SUSCRIPCION_FROM_VIDEO).buildHierarchy(videoName)
                    telemetry.trackAction("cta", user.toUserModel(), createAppInfo(), "SUBSCRIBE", screenname)
                }
            }
        }, onError = {})
    }

    fun onSubscribeClicked() {
        sendInteractionTelemetry()
        // Posted right after launching telemetry, without waiting for it to finish.
        mutableState.postValue(OfferSheetState.Decline)
    }

    fun onViewCreated(name: String) {
        videoName = name
        launchSafely({
            storedUserUseCase.execute(Unit)?.let { user ->
                val screenname = ScreenHierarchyMapper(CommonScreenNames.SUSCRIPCION_FROM_VIDEO).buildHierarchy(videoName)
                telemetry.trackScreen(screenname, user.toUserModel(), createAppInfo())
            }
        }, onError = {})
    }

}
