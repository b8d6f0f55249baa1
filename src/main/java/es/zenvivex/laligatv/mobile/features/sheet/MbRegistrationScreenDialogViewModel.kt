/*
 * Drives the registration sheet through Boolean and PaymentState LiveData: accepting terms or
 * payment raises that event and then dismiss, collapsing the bottom sheet goes through dismiss,
 * and postRegistrationStep publishes a PaymentState on navigationEvent for the host to observe.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sheet.base.PaymentState
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MbRegistrationScreenDialogViewModel : ViewModel() {
    private val _dismissTrigger = MutableLiveData<Boolean>()
    val dismissEvent: LiveData<Boolean> = _dismissTrigger

    private val _termsTrigger = MutableLiveData<Boolean>()
    val termsEvent: LiveData<Boolean> = _termsTrigger

    private val _paymentTrigger = MutableLiveData<Boolean>()
    val paymentEvent: LiveData<Boolean> = _paymentTrigger

    /**
     * Holds which PaymentState follows registration; only postRegistrationStep sets it.
     */
    private val _navigationTrigger = MutableLiveData<PaymentState>()
    val navigationEvent: LiveData<PaymentState> = _navigationTrigger

    /**
     * Collapsed counts as closing, so it reuses dismiss; other states leave every event untouched.
     */
    fun onStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            dismiss()
        }
    }

    /**
     * The terms event is set before dismiss, so its observers run before the sheet is told to
     * close.
     */
    fun acceptTerms() {
        _termsTrigger.value = true
        _dismissTrigger.value = true
    }

    fun dismiss() {
        _dismissTrigger.value = true
    }

    fun acceptPayment() {
        _paymentTrigger.value = true
        _dismissTrigger.value = true
    }

    /**
     * Uses postValue, unlike the other setters, so it can be called off the main thread; true
     * posts PaymentRequired and false posts PaymentNotRequired. Several posts before delivery keep
     * only the last one.
     */
    fun postRegistrationStep(isPaymentRequired: Boolean) {
        if (isPaymentRequired) {
            _navigationTrigger.postValue(PaymentState.PaymentRequired)
        } else {
            _navigationTrigger.postValue(PaymentState.PaymentNotRequired)
        }
    }
}
