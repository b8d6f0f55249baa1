/*
 * Drives the already-subscribed bottom sheet through two streams: dialog carries the title and
 * text to show for the payment provider, and state carries prompt or error signals. Collapsing the
 * sheet re-emits Prompt.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider

class MbSheetAlreadySubscribedViewModel : ViewModel() {

    private val mutableState = MutableLiveData<AlreadySubscribedState>()
    val state: LiveData<AlreadySubscribedState> = mutableState

    private val mutableDialog = MutableLiveData<AlreadySubscribedDialog>()
    val dialog: LiveData<AlreadySubscribedDialog> = mutableDialog

    fun showProviderMessage(
        paymentProvider: PaymentProvider,
        expirationDate: String
    ) {
        // Google emits Text then Dismiss in one synchronous run, so active observers see both in
        // order, while one that becomes active later sees only Dismiss. Apple posts its Text for
        // later delivery on the main thread. Any other provider gets a Title, then a Text.
        when (paymentProvider) {
            PaymentProvider.Google -> {
                mutableDialog.setValue(AlreadySubscribedDialog.Text(R.string.already_subscribed_text_google))
                mutableDialog.setValue(AlreadySubscribedDialog.Dismiss)
            }

            PaymentProvider.Apple -> {
                mutableDialog.postValue(AlreadySubscribedDialog.Text(R.string.already_subscribed_text_apple))
            }

            else -> {
                mutableDialog.setValue(AlreadySubscribedDialog.Title(R.string.already_subscribed_title_web))
                mutableDialog.setValue(
                    AlreadySubscribedDialog.Text(
                        if (expirationDate.isEmpty()) {
                            R.string.already_subscribed_text_web

                        } else {
                            R.string.already_subscribed_text_web_date
                        }, expirationDate
                    )
                )
            }
        }
    }

    fun onNewState(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            showPrompt()
        }
    }

    fun showError() = mutableState.postValue(AlreadySubscribedState.Error)

    fun showPrompt() = mutableState.postValue(AlreadySubscribedState.Prompt)

    fun showPromptAgain() = mutableState.postValue(AlreadySubscribedState.Prompt)
}
