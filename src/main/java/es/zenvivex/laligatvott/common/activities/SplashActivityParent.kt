/*
 * Base splash screen that ties two view models to navigation and error dialogs, while concrete
 * screens supply flow setup and navigation targets. onCreate registers observers for configuration
 * fetch and configuration state, then tells the configuration view model the activity exists. A
 * ready state starts Krux with kruxId. A fetched subscription registers the splash action
 * observer, runs prepareMainFlow, then requests the open-app action, whose result leads to the
 * next screen, forced login or a network error. Network errors show a dialog that closes the
 * activity, or a toast and finish if it is already finishing.
 */
package es.zenvivex.laligatvott.common.activities

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import app.extensions2.showMessageDialog
import app.extensions2.showToast
import app.launch.BaseActivity
import app.resources.StringResources
import app.util3.fadeIn
import com.krux.androidsdk.aggregator.KruxEventAggregator
import es.zenvivex.laligatvott.domain.model.UserBO

abstract class SplashActivityParent : BaseActivity() {

    val splashViewModel: SplashActivityViewModel by viewModels()
    val configurationViewModel: ConfigurationViewModel by viewModels()

    /**
     * Read by initKrux once the configuration state reports ready, so a subclass must assign it
     * before then or the read throws UninitializedPropertyAccessException.
     */
    lateinit var kruxId: String

    abstract fun prepareMainFlow()
    abstract fun navigateToNextActivity()
    abstract fun navigateToLogin()

    private fun showBrandsView(view: View) {
        view.fadeIn()
    }

    /**
     * Posts to the main looper, so the fade-in runs on the UI thread 3000 ms after this call,
     * whichever thread calls it.
     */
    fun showBrandsViewDelayed(brandsView: View) {
        Handler(Looper.getMainLooper()).postDelayed({
            showBrandsView(brandsView)
        }, 3000)
    }

    /**
     * Subclasses may override this; the default hands the user to the splash view model.
     */
    open fun saveUser(user: UserBO) {
        splashViewModel.onUserReceived(user)
    }

    private fun observeConfigEvents() {
        configurationViewModel.configurationState.observe(this) {
            handleSplashEvent(it)
        }
    }

    private fun handleSplashEvent(event: SplashEvent) {
        when (event) {
            SplashEvent.SplashNetworkError -> {
                showNetworkError()
            }

            SplashEvent.SplashReady -> {
                initKrux()
            }
        }
    }

    // The Krux segments response is not used
    private fun onKruxCallback(responseJson: String) {
    }

    private fun observeSplashActions() {
        // Observed once: a second onConfigLoaded adds no second observer and no replay.
        if (splashViewModel.getActions().hasObservers()) return
        splashViewModel.getActions().observe(this) {
            handleSplashAction(it)
        }
    }

    private fun handleSplashAction(actions: SplashActivityActions?) {
        when (actions) {
            SplashActivityActions.NextActivity -> {
                navigateToNextActivity()
            }

            SplashActivityActions.ShowForceLoginDialog -> {
                showForceLoginDialog()
            }

            SplashActivityActions.ShowNetworkError -> {
                showNetworkError()
            }

            null -> Unit
        }
    }

    /**
     * Registers the actions observer before sendOpenAppAction, and runs prepareMainFlow before any
     * action can navigate.
     */
    private fun onConfigLoaded(loaded: Boolean) {
        observeSplashActions()
        prepareMainFlow()
        splashViewModel.sendOpenAppAction()
    }

    private fun onForceLoginDialogClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        navigateToLogin()
    }

    private fun showErrorDialogOnUi(errorMsg: String) {
        showMessageDialog(errorMsg) { dialogInterface: DialogInterface, which: Int ->
            onErrorDialogClosed(dialogInterface, which)
        }
    }

    private fun onErrorDialogClosed(dialogInterface: DialogInterface, which: Int) {
        this.finish()
    }

    fun initKrux() {
        KruxEventAggregator.initialize(this, kruxId, { responseJson ->
            onKruxCallback(responseJson)
        }, true)
    }

    fun observeConfigLoaded() {
        configurationViewModel.subscriptionFetched.observe(this) {
            onConfigLoaded(it)
        }
    }

    fun showForceLoginDialog() {
        // Skipped while finishing, so no dialog attaches to a closing window; dismissing the
        // dialog opens login.
        if (!isFinishing) {
            val forceLoginMsg: String = getString(StringResources.force_login_message)
            showMessageDialog(
                forceLoginMsg
            ) { dialog: DialogInterface, which: Int ->
                onForceLoginDialogClicked(dialog, which)
            }
        }
    }

    fun showNetworkError() {
        val errorMsg: String = getString(StringResources.network_error_message)
        // A live activity shows a dialog whose dismissal finishes it; a finishing one cannot host
        // a dialog, so the message goes to a toast and finish is called directly.
        if (!isFinishing) {
            runOnUiThread {
                showErrorDialogOnUi(errorMsg)
            }
        } else {
            showToast(errorMsg)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeConfigLoaded()
        observeConfigEvents()
        // Called after both observers are registered, so the states it sets are observed from the
        // start.
        configurationViewModel.activityCreated()
    }

}
