/*
 * Shows the password recovery screen: the user types an email and taps submit, and the view model
 * sends a reset request while a loading dialog covers the wait. Views are found lazily through a
 * per-view cache that is emptied when the view is destroyed. The view model is created in
 * onViewCreated before the submit handler is set up. The Retrofit callback dismisses the dialog
 * and logs an OK or KO event. Only while the fragment is still attached does it then show an inbox
 * dialog or an error snackbar.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import app.base.common.ViewIds
import app.base.common.platform.analytics.Analytics
import app.base.common.platform.analytics.TrackingEvent
import app.base.common.platform.analytics.events.TrackingAction
import app.base.common.platform.analytics.events.TrackingScreen
import app.base.common.platform.di.AppInjection
import app.base.common.platform.ui.Dialogs
import app.base.common.platform.ui.LoadingDialogs
import app.base.common.platform.ui.Snackbars
import app.base.common.recovery.PasswordRecoveryViewModel
import es.zenvivex.laligatv.R
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MbPasswordRecoveryFragment : Fragment() {

    /**
     * Maps view ids to found views. A null lookup is not kept, because getOrPut treats a null
     * value as absent and searches again on the next call.
     */
    private var viewCache = hashMapOf<Int, View?>()

    /**
     * Null until onViewCreated; requestPasswordReset asserts it is non-null.
     */
    private var viewModel: PasswordRecoveryViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.mobile_activity_password_recovery, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied here so a recreated view hierarchy never gets views from the destroyed one.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(
            TrackingEvent(TrackingScreen.LOGIN_RECUPERAR_PASSWORD).build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel =
            ViewModelProviders
                .of(this, AppInjection.component().viewModelFactory())
                .get(PasswordRecoveryViewModel::class.java)

        val backButton = getCachedView(ViewIds.backButton) as ImageView
        backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        setupSubmitButton()
    }

    private fun clearViewCache() {
        viewCache?.clear()
    }

    private fun getCachedView(id: Int): View? =
        viewCache.getOrPut(id) {
            this.view?.findViewById(id)
        }

    private fun requestPasswordReset(email: String) {
        val progress = LoadingDialogs.create(requireContext())
        progress.show()

        viewModel!!.requestReset(email, object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // The dialog is dismissed before the isAdded check, so it closes even after the
                // fragment has left its activity, where requireActivity would throw.
                progress.dismiss()
                if (!isAdded) return
                Snackbars.show(
                    requireActivity().findViewById(android.R.id.content),
                    getString(R.string.some_error_exists)
                )
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                progress.dismiss()

                // Success is judged only by the absence of an error body.
                if (response.errorBody() == null) { //SUCCESS!!!
                    Analytics.trackEvent(
                        "${TrackingAction.LOGIN_RECUPERAR_PASSWORD}_OK",
                        null,
                        TrackingEvent(TrackingScreen.LOGIN_RECUPERAR_PASSWORD).build()
                    )
                    // Analytics is logged before this check, so the OK event is sent even when the
                    // screen is gone.
                    if (!isAdded) return
                    Dialogs.showMessage(
                        requireActivity(),
                        getString(R.string.check_your_inbox),
                        DismissDialogListener
                    )
                } else {
                    Analytics.trackEvent(
                        "${TrackingAction.LOGIN_RECUPERAR_PASSWORD}_KO",
                        null,
                        TrackingEvent(TrackingScreen.LOGIN_RECUPERAR_PASSWORD).build()
                    )
                    if (!isAdded) return
                    Snackbars.show(
                        requireActivity().findViewById(android.R.id.content),
                        getString(R.string.error_recovering_password)
                    )
                }
            }
        })
    }

    private fun setupSubmitButton() {
        val emailInput = getCachedView(ViewIds.emailEditText) as EditText
        val submitButton = getCachedView(ViewIds.submitButton) as LinearLayout

        submitButton.setOnClickListener {
            // An empty field does nothing: no event and no request. Text made only of spaces still
            // passes and is sent.
            if (emailInput.text != null && emailInput.text.toString().isNotEmpty()) {
                Analytics.trackEvent(
                    TrackingAction.LOGIN_RECUPERAR_PASSWORD.toString(),
                    null,
                    TrackingEvent(TrackingScreen.LOGIN_RECUPERAR_PASSWORD).build()
                )

                requestPasswordReset(emailInput.text.toString())

                // The field is cleared as soon as the request is issued, before any reply; the
                // string already passed to requestPasswordReset is what gets sent.
                emailInput.setText("")
            }
        }
    }
}
