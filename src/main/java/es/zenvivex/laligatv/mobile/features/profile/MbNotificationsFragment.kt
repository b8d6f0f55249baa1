package es.zenvivex.laligatv.mobile.features.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.binding.NotificationsBinding
import app.consumable.OneShot
import app.model.Notification
import ui.fragment.BaseViewFragment
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import rallelio.AppSettingsOpener
import rallelio.NotificationPermissionDialog

/**
 * Host screen for "Notifications".
 *
 * Responsibilities
 * - Inflate notification settings UI and bridge user toggles into [MbNotificationsViewModel].
 * - Observe view-model state and react to notification dialogs/permission flows.
 * - Persist notification preference and synchronize the application session state.
 */
class MbNotificationsFragment : BaseViewFragment() {

    // region State

    lateinit var binding: NotificationsBinding
    /**
     * Scoped to the parent fragment, so the parent and its other children share this instance;
     * requireParentFragment() throws if this fragment is not nested.
     */
    internal val viewModel by viewModels<MbNotificationsViewModel>({ requireParentFragment() })
    private lateinit var notification: Notification
    // endregion

    // region Lifecycle

    override val title: String
        get() = getString(R.string.notifications)

    /**
     * Enables or disables the application session according to current toggle state.
     */
    fun updateAppNotifications(status: Boolean) {
        // With no context (detached), the session is left unchanged.
        context?.let {
            // The cast throws if the application class is not MbOttApplication.
            val app: MbOttApplication = it.applicationContext as MbOttApplication
            if (status) {
                app.activateSession()
            } else {
                app.deactivateSession()
            }
        }
    }

    /**
     * Hides shared loading overlay.
     */
    private fun hideLoading() {
        binding.loadingView.loadingView.visibility = View.GONE
    }

    /**
     * Shows shared loading overlay.
     */
    private fun showLoading() {
        binding.loadingView.loadingView.visibility = View.VISIBLE
    }

    /**
     * Wires toolbar "Save" action.
     */
    fun setupSaveListener() {
        binding.toolbar.tvSave.setOnClickListener {
            onSaveClick(it)
        }
    }

    /**
     * Sends current switch state to view-model.
     */
    private fun onSaveClick(view: View) {
        viewModel.storeNotification(binding.notificationSwitch.isChecked)
    }

    /**
     * Starts observing one-shot state stream.
     */
    private fun observeState() {
        // Bound to the view lifecycle, so handlers that touch binding stop running once the view
        // is destroyed.
        viewModel.state.observe(viewLifecycleOwner) {
            handleState(it)
        }
    }

    /**
     * Maps screen state to view updates.
     */
    private fun handleState(oneShot: OneShot<DeleteAccountState>) {
        // take() is called once per delivery, so each event is handled a single time; the else
        // branch ignores any other value.
        when (val state = oneShot.take()) {
            is DeleteAccountState.Busy -> showSingleNotificationSetting(state.running)
            is DeleteAccountState.Finished -> saveSetting()
            is DeleteAccountState.Failed -> showLoading()
            is DeleteAccountState.Idle -> hideLoading()
            is DeleteAccountState.Succeeded -> showPermissionDialog()
            else -> Unit
        }
    }

    /**
     * Configures UI for the single notification setting.
     */
    fun showSingleNotificationSetting(status: Boolean) {
        // The only place notification is assigned.
        notification = Notification(title = getString(R.string.single_notification_setting))
        binding.tvNotificationTitle.text = notification.title
        binding.notificationSwitch.isChecked = status
        binding.toolbar.tvSave.visibility = View.VISIBLE
    }
    // endregion

    // region Data/UI bindings

    /**
     * Inflates fragment root, then returns composed content view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding must be set here, before onViewCreated wires observers and listeners that read
        // it.
        binding = NotificationsBinding.inflate(inflater, container, false)
        rootView = binding.root
        return rootView
    }

    /**
     * Requests latest notification state refresh on resume.
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from app settings, so the shown state is
        // re-read each time.
        viewModel.refreshNotifications()
    }

    /**
     * Wires state observers and listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
        setupSaveListener()
        viewModel.trackTelemetry()
    }

    /**
     * Persists toggle state and refreshes the application session accordingly.
     */
    fun saveSetting() {
        // The switch is read once, so the saved value and the session change always agree before
        // the screen closes.
        val status: Boolean = binding.notificationSwitch.isChecked
        viewModel.saveStatus(status)
        updateAppNotifications(status)
        navigateBack()
    }

    /**
     * Resets toggle to unchecked and closes screen.
     */
    private fun resetToggle() {
        // Cancel clears the switch without calling saveStatus, so nothing is stored.
        binding.notificationSwitch.isChecked = false
        navigateBack()
    }

    /**
     * Opens app settings.
     */
    private fun openAppSettings(activity: FragmentActivity) {
        AppSettingsOpener(activity).open()
    }

    /**
     * Shows dialog prompting user to enable notifications in app settings.
     */
    fun showPermissionDialog() {
        // With no activity attached, no dialog is shown.
        activity?.let { activity ->
            NotificationPermissionDialog(activity).showNotificationsDialog(
                accept = { openAppSettings(activity) },
                cancel = { resetToggle() }
            )
        }
    }
    // endregion
}
