/*
 * Holds the purchase sheet's list state and its subscription messages as two LiveData streams for
 * the view to observe, with the mutable backing fields kept private so only this class writes
 * them. Sheet callbacks post ProductListState values: collapsing, dismissing and closing post
 * ProductListLoading, and retry posts ProductListEmpty. showAlreadySubscribed turns the payment
 * provider into a sequence of ErrorState messages, with a reset or title first where needed, then
 * the body text.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider

class PurchasesViewModel : ViewModel() {

    private val mutableMessages = MutableLiveData<ErrorState>()
    val messages: LiveData<ErrorState> = mutableMessages

    private val mutableState = MutableLiveData<ProductListState>()
    val state: LiveData<ProductListState> = mutableState

    /**
     * Only STATE_COLLAPSED shows the loading state; any other value is ignored.
     */
    fun onSheetStateChanged(newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> mutableState.postValue(ProductListState.ProductListLoading)
        }
    }

    fun onRetry() {
        mutableState.postValue(ProductListState.ProductListEmpty)
    }

    fun onDismiss() {
        mutableState.postValue(ProductListState.ProductListLoading)
    }

    fun onClose() {
        mutableState.postValue(ProductListState.ProductListLoading)
    }

    fun showAlreadySubscribed(paymentProvider: PaymentProvider, expirationDate: String) {
        when (paymentProvider) {
            PaymentProvider.Google -> {
                // The manage state is set at once and the body posted after it, so the sheet gets both.
                mutableMessages.value = ErrorState.NoErrorState
                mutableMessages.postValue(ErrorState.MessageErrorState(R.string.already_subscribed_text_google))
            }
            PaymentProvider.Apple -> {
                mutableMessages.postValue(ErrorState.MessageErrorState(R.string.already_subscribed_text_apple))
            }
            else -> {
                // setValue delivers to active observers at once, so the title is seen before the
                // body replaces it; both calls must run on the main thread.
                mutableMessages.value = ErrorState.TitleErrorState(R.string.already_subscribed_title_web)
                // An empty expiration date selects already_subscribed_text_web and any other value
                // selects already_subscribed_text_web_date; the date is passed as the argument in
                // both cases.
                val message = if (expirationDate.isEmpty()) {
                    R.string.already_subscribed_text_web
                } else {
                    R.string.already_subscribed_text_web_date
                }
                mutableMessages.value = ErrorState.MessageErrorState(message, expirationDate)
            }
        }
    }
}
