/*
 * Shows a screen where the user enters an email to request a password reset. onCreate obtains the
 * view model through the injected factory and wires the back and submit buttons. A submit click
 * records an analytics event and, when the field holds text, calls requestPasswordRecovery. That
 * method shows a progress dialog and hands the view model a Retrofit callback. The callback closes
 * the dialog and either clears the field and shows a check-your-inbox alert, or shows an error
 * message.
 */
package es.zenvivex.laligatv.mobile.features.login

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import es.zenvivex.laligatv.R

import core.app.common.platform.analytics.ScreenViewBuilder
import core.app.common.platform.analytics.AnalyticsTracker
import core.app.common.platform.analytics.tracking.TrackingEvent
import core.app.common.platform.analytics.tracking.TrackingScreen
import core.app.common.platform.di.provider.Injector
import core.app.common.platform.util.AlertDialogs
import core.app.common.platform.util.ProgressDialogs
import core.app.common.platform.util.ViewMessages
import core.app.common.viewmodel.PasswordRecoveryViewModel

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MbPasswordRecoveryActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any click handler can run, so later reads never hit an uninitialized
     * lateinit.
     */
    private lateinit var passwordRecoveryViewModel: PasswordRecoveryViewModel
    private lateinit var emailEditText: EditText
    /**
     * Created anew on each request and dismissed by the callback on both success and failure
     * paths.
     */
    private lateinit var progressDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mobile_activity_password_recovery)

        val appComponent = Injector.component().viewModelFactory()
        // Scoping the view model to this activity means the same instance is returned across
        // configuration changes.
        passwordRecoveryViewModel = ViewModelProviders.of(this, appComponent).get(PasswordRecoveryViewModel::class.java)

        findViewById<View>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Sent in onResume, so the screen view is counted again each time the activity returns to
        // the foreground.
        AnalyticsTracker.instance.trackScreen(ScreenViewBuilder(TrackingScreen.LOGIN_RECUPERAR_PASSWORD).build())
    }

    private fun setupViews() {
        emailEditText = findViewById(R.id.et_recovery_password_email)
        findViewById<View>(R.id.ll_recovery_password_button).setOnClickListener {
            AnalyticsTracker.instance.trackEvent(TrackingEvent.RECUPERAR_PASSWORD.toString())
            // The analytics event is recorded even when the field is empty, but no request is sent
            // then; whitespace-only text still counts as non-empty and is submitted.
            if (emailEditText.text != null && emailEditText.text.toString().isNotEmpty()) {
                requestPasswordRecovery(emailEditText.text.toString())
            }
        }
    }

    private fun requestPasswordRecovery(email: String) {
        progressDialog = ProgressDialogs.create(this)
        progressDialog.show()
        passwordRecoveryViewModel.recoverPassword(email, object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                progressDialog.dismiss()
                ViewMessages.show(findViewById<View>(android.R.id.content), getString(R.string.some_error_exists))
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                progressDialog.dismiss()
                // Retrofit fills errorBody only for non-2xx responses, so null means the server
                // accepted the request; a transport failure goes to onFailure instead.
                if (response.errorBody() == null) {
                    emailEditText.setText("")
                    AlertDialogs.showAlert(this@MbPasswordRecoveryActivity, getString(R.string.check_your_inbox), DismissDialogListener)
                } else {
                    ViewMessages.show(findViewById<View>(android.R.id.content), getString(R.string.error_recovering_password))
                }
            }
        })
    }

}
