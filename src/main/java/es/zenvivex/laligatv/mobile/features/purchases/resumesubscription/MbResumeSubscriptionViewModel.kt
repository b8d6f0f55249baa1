/*
 * Drives the resume-subscription screen by mapping a chosen product to a ResumeState, looking up
 * whether that product has a free trial, and sending purchase telemetry for the stored user.
 * Screen state and trial state are exposed as read-only LiveData, backed by private mutable fields
 * that only this class writes. checkAndSendTelemetry starts the trial lookup and the screen event
 * as two separate launches. reset sends a back event and then returns the screen to IdleState.
 */
package es.zenvivex.laligatv.mobile.features.purchases.resumesubscription

import analytics.ScreenHierarchyMapper
import analytics2.PurchaseAnalytics
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.subscription.GetFreeTrialAvailableUseCase
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.enums.CategoryType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase

class MbResumeSubscriptionViewModel(
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val telemetry: AnalyticsTracker,
    private val freeTrialAvailableUseCase: GetFreeTrialAvailableUseCase
) : BaseViewModel() {

    /**
     * The getter reads mutableState on each access, so declaring it above its backing field is
     * fine.
     */
    val state: LiveData<ResumeState>
        get() = mutableState
    private val mutableState = MutableLiveData<ResumeState>()

    val freeTrialState: LiveData<FreeTrialState>
        get() = mutableFreeTrialState
    private val mutableFreeTrialState = MutableLiveData<FreeTrialState>()

    /**
     * Holds the last trial result, and is false when no product was given or the lookup took the
     * error block.
     */
    private var freeTrialAvailable = false

    /**
     * Looks for a FreeTrialAvailable
     */
    @VisibleForTesting
    fun checkFreeTrialAvailable(product: Product?) {
        // A null product only resets the flag and posts nothing, so observers of freeTrialState
        // keep their previous value.
        if (product != null) {
            // Both blocks publish an Available value, so a failed lookup still reaches observers
            // as false.
            launchSafely(requestBlock = {
                freeTrialAvailable = freeTrialAvailableUseCase.execute(product.productId)
                mutableFreeTrialState.value = FreeTrialState.Available(freeTrialAvailable)
            },
                errorBlock = {
                    freeTrialAvailable = false
                    mutableFreeTrialState.value = FreeTrialState.Available(freeTrialAvailable)
                }
            )
        } else {
            freeTrialAvailable = false
        }
    }

    fun reset() {
        // The back event is launched before the state changes to IdleState.
        sendBackTelemetry()

        mutableState.value = ResumeState.IdleState
    }

    fun selectProduct(mainProductId: String, product: Product) {
        // Branches are tested in order, so any non-empty mainProductId wins over the category. For
        // example, "x" with a Club product gives MainProductState, while "" with Club gives
        // ProductGroupState.
        when {
            mainProductId.isNotEmpty() -> {
                mutableState.value = ResumeState.MainProductState
            }
            product.categoryType == CategoryType.Empty -> {
                mutableState.value = ResumeState.EmptyState
            }
            // Club and Team both lead to ProductGroupState.
            product.categoryType == CategoryType.Club -> {
                mutableState.value = ResumeState.ProductGroupState
            }
            product.categoryType == CategoryType.Team -> {
                mutableState.value = ResumeState.ProductGroupState
            }
            else -> {
                // Any category not matched above falls back to DefaultState.
                mutableState.value = ResumeState.DefaultState
            }
        }
    }

    fun checkAndSendTelemetry(
        product: Product?,
        purchaseAnalytics: PurchaseAnalytics,
    ) {
        // The trial lookup and the screen event are started separately, and neither waits for the
        // other.
        checkFreeTrialAvailable(product)
        sendTelemetry(purchaseAnalytics)
    }

    @VisibleForTesting
    fun sendBackTelemetry() {
        launchSafely(
            requestBlock = {
                withContext(Dispatchers.IO) {
                    val bo = getStoredUserUseCase.execute(Unit)
                    // Without a stored user, nothing is tracked.
                    bo?.let {
                        // Sends a fixed cta event with the back label and an empty
                        // PurchaseAnalytics, not one supplied by a caller.
                        telemetry.trackPurchase(
                            action = "cta",
                            label = CommonInteractionValues.SUBSCRIPTION_BACK.toString(),
                            userAnalytics = bo.toUserModel(),
                            appAnalytics = createAppInfo(),
                            analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_PAYMENT).buildHierarchy(),
                            purchaseEvents = PurchaseAnalytics()
                        )
                    }
                }
            },
            errorBlock = {
                // Not yet Implemented
            }
        )
    }

    @VisibleForTesting
    fun sendTelemetry(purchaseAnalytics: PurchaseAnalytics) {
        launchSafely(
            requestBlock = {
                val bo = getStoredUserUseCase.execute(Unit)
                bo?.let {
                    // Uses the same SUBSCRIPTION_PAYMENT hierarchy as the back event.
                    val hierarchy = ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_PAYMENT)
                        .buildHierarchy()
                    // The caller's purchaseAnalytics is passed through unchanged.
                    telemetry.trackPurchaseScreen(
                        analyticsHierarchy = hierarchy,
                        userAnalytics = bo.toUserModel(),
                        appAnalytics = createAppInfo(),
                        purchaseAnalytics = purchaseAnalytics
                    )
                }
            },
            errorBlock = {
                // Not yet Implemented
            }
        )
    }
}
