/*
 * Drives the sheet flow through four LiveData streams that fragments observe: notification,
 * profile, rating and payment. Collapsing a sheet, dismissSheet, showRatingSheet and
 * showPaymentSheet each emit true on notification, and the last two also emit true on rating.
 * Payment state arrives as one of the two PaymentState objects.
 */
package app.sheet.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetFlowViewModel : ViewModel() {

    private val notificationLive = MutableLiveData<Boolean>()
    private val profileLive = MutableLiveData<Boolean>()
    private val ratingLive = MutableLiveData<Boolean>()
    private val paymentLive = MutableLiveData<PaymentState>()

    fun onSheetStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
            dismissSheet()
    }
    fun showRatingSheet() {
        ratingLive.value = true
        notificationLive.value = true
    }

    fun dismissSheet() {
        notificationLive.value = true
    }
    fun showPaymentSheet() {
        ratingLive.value = true
        notificationLive.value = true
    }

    fun getNotification(): LiveData<Boolean> = notificationLive
    fun getProfile(): LiveData<Boolean> = profileLive
    fun getRating(): LiveData<Boolean> = ratingLive
    fun getPayment(): LiveData<PaymentState> = paymentLive

    fun postPaymentRequired(isPaymentRequired: Boolean) {
        if (isPaymentRequired)
            // postValue rather than a direct set lets a background callback call this; if several
            // posts come quickly, observers receive only the latest.
            paymentLive.postValue(PaymentState.PaymentRequired)
        else
            paymentLive.postValue(PaymentState.PaymentNotRequired)
    }

}
