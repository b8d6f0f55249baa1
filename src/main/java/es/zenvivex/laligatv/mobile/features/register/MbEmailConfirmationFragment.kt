/*
 * Drives the screen that asks a newly registered user to confirm their email: it shows the
 * address, lets the user open a mail app, resend the mail or switch to editing the address, and
 * checks confirmation when the host's continue button is tapped. onCreateView inflates the
 * binding, and onViewCreated then creates the ConfirmationViewModel and wires the listeners, so
 * every later method can rely on both. Each request to the view model returns an observable that
 * is watched on the view lifecycle and wrapped in a progress dialog, which both success and error
 * dismiss. Where the user goes next depends on whether the host activity's class name marks it as
 * onboarding.
 */
package es.zenvivex.laligatv.mobile.features.register

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.common.base.analytics.Tracker
import app.core.common.base.analytics.TrackingEventBuilder
import app.core.common.base.analytics.constants.TrackingEvent
import app.core.common.base.analytics.constants.TrackingKey
import app.core.common.base.di.components.AppComponent
import app.core.common.base.resource.ResourceError
import app.core.common.base.resource.ResourceObserver
import app.core.common.base.utils.DialogUtils
import app.core.common.base.utils.SnackbarUtils
import app.core.common.base.viewmodels.ConfirmationViewModel
import app.core.common.databinding.EmailConfirmationBinding
import app.core.ui.mobile.features.register.MbEmailConfirmationFragmentArgs
import app.core.ui.mobile.features.register.MbEmailConfirmationFragmentDirections
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatvott.common.models.dspmodels.User
import okhttp3.ResponseBody
import timber.log.Timber

class MbEmailConfirmationFragment : Fragment() {

    /**
     * Set in onCreateView, and read only by listeners and observers attached after that.
     */
    private lateinit var binding: EmailConfirmationBinding
    /**
     * Null until onViewCreated; the non-null assertions in the request methods hold because those
     * methods run only from listeners set up after this is assigned.
     */
    private var viewModel: ConfirmationViewModel? = null
    private val args: MbEmailConfirmationFragmentArgs by navArgs()

    private fun setClickListeners() {
        binding.tvOpenMailApp.setOnClickListener { openEmailApp() }
        binding.btnResendMail.setOnClickListener {
            Tracker.trackClick(
                TrackingKey.CONFIRMAR_MAIL_REENVIAR.toString(),
                TrackingKey.REGISTRO.toString()
            )
            resendConfirmationEmail()
        }

        // The continue button lives in the host activity's layout, not in this binding; if the
        // activity is gone or has no such view, no listener is attached.
        activity?.findViewById<View>(R.id.ll_continue_button)?.let {
            it.setOnClickListener {
                val params = TrackingEventBuilder(TrackingEvent.REGISTRO_MAIL)
                    .build()
                Tracker.trackEvent(
                    TrackingKey.REGISTRO.toString() + "_ConfirmarMail",
                    null,
                    params
                )

                // Each tap starts a fresh user refresh with a new observer, and its outcome
                // decides between moving on and the error dialog.
                observeUserConfirmation()
            }
        }
        binding.emailCantBeOpenedButton.setOnClickListener {
            // Inside onboarding the nav graph moves to email edition; elsewhere onboarding starts
            // as a new activity, and finishAffinity closes this activity and those below it in the
            // task.
            if(isOnboardingActivity())
                findNavController().navigate(MbEmailConfirmationFragmentDirections.onboardingEmailEdition())
            else {
                val intent = Intent(requireContext(), OnboardingActivity::class.java)
                startActivity(intent)
                requireActivity().finishAffinity()
            }
        }
    }

    private fun observeUserConfirmation() {
        // Shown before the request and dismissed in both callbacks, so the screen stays blocked
        // until a result arrives.
        val progressDialog = DialogUtils.createProgressDialog(requireContext())
        progressDialog.show()
        viewModel!!.refreshUser().observe(viewLifecycleOwner, ResourceObserver(object : ResourceObserver.Callback<User> {

            override fun onSuccess(item: User?) {
                progressDialog.dismiss()

                // Only emailVerified decides: true moves on, and false shows the error dialog and
                // keeps the user on this screen.
                if (item!!.emailVerified) {
                    navigateAfterConfirmation()
                } else {
                    showConfirmationErrorDialog()
                }
            }

            // A failed refresh shows a generic snackbar and stays here, so the user can tap
            // continue again.
            override fun onError(error: ResourceError?) {
                progressDialog.dismiss()
                SnackbarUtils.showSnackbar(
                    requireActivity().findViewById(android.R.id.content),
                    getString(R.string.some_error_exists)
                )
            }
        }))
    }

    private fun showConfirmationErrorDialog() {
        val params = TrackingEventBuilder(TrackingEvent.REGISTRO_CONFIRMAR_MAIL_ERROR).build()
        Tracker.trackScreen(params)
        android.app.AlertDialog.Builder(
            activity,
            R.style.AlertDialog
        )
            .setTitle(getString(R.string.email_confirmation_dialog_title))
            .setMessage(getString(R.string.email_confirmation_dialog_content))
            .setPositiveButton(
                getString(R.string.accept),
                DismissClickListener
            )
            .show()
    }

    /*********************************************************************
     * Redirect
     *********************************************************************/
    private fun navigateAfterConfirmation() {
        // Onboarding hosts advance through the nav graph; any other host is finished and replaced
        // by MbMainActivity.
        if (isOnboardingActivity()) {
            findNavController().navigate(MbEmailConfirmationFragmentDirections.actionAfterConfirmation())
        }else{
            val intent = Intent(requireContext(), MbMainActivity::class.java)
            requireActivity().finish()
            startActivity(intent)
        }
    }

    /**
     * Matches on text in the simple class name, so any activity whose class name contains
     * OnboardingActivity counts.
     */
    private fun isOnboardingActivity() = activity?.javaClass?.simpleName?.contains("OnboardingActivity") == true

    /**
     * Holds no state, so one shared instance serves every dialog; it only closes the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private fun openEmailApp() {
        try {
            // ACTION_MAIN with CATEGORY_APP_EMAIL opens the default mail app's main screen instead
            // of composing a message.
            val emailIntent = Intent(Intent.ACTION_MAIN)
            emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL)
            activity?.startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            Timber.e("ActivityNotFoundException <- CATEGORY_APP_EMAIL")
        }

    }

    private fun resendConfirmationEmail() {
        val progressDialog = DialogUtils.createProgressDialog(requireContext())
        progressDialog.show()
        // Uses the same dialog pattern as the confirmation check; success reports the resend in a
        // snackbar, and failure shows the generic error.
        viewModel!!.resendEmail().observe(viewLifecycleOwner, ResourceObserver(object : ResourceObserver.Callback<ResponseBody> {

            override fun onSuccess(item: ResponseBody?) {
                progressDialog.dismiss()
                SnackbarUtils.showSnackbar(
                    requireActivity().findViewById(android.R.id.content),
                    getString(R.string.email_already_resent)
                )
            }

            override fun onError(error: ResourceError?) {
                progressDialog.dismiss()
                SnackbarUtils.showSnackbar(
                    requireActivity().findViewById(android.R.id.content),
                    getString(R.string.some_error_exists)
                )
            }
        }))

    }

    /*********************************************************************
     * Override
     *********************************************************************/

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created here so that setClickListeners, which runs later from onViewCreated, finds it
        // set.
        binding = EmailConfirmationBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // Runs on every resume, so returning from the mail app records the screen again.
        super.onResume()
        val params = TrackingEventBuilder(TrackingEvent.REGISTRO_CONFIRMAR_MAIL)
            .build()
        Tracker.trackScreen(params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the same instance survives configuration changes while the
        // fragment lives.
        viewModel = ViewModelProviders
            .of(
                this,
                AppComponent.getInstance().getViewModelFactory()
            )
            .get(ConfirmationViewModel::class.java)

        // Re-renders the description each time the user changes; a null user or contact email
        // gives an empty address unless the navigation argument supplies one.
        viewModel!!.getUser().observe(viewLifecycleOwner, Observer<User> { user ->
            var email = user?.contactEmail.orEmpty()
            try {
                // A present, non-empty email argument replaces the contact email. A missing or
                // empty argument, or reading the arguments throwing, keeps the contact email.
                email = args.email?.takeIf { it.isNotEmpty() } ?: email
            } catch (ignored: RuntimeException) {
            }

            binding.tvEmailNeedsConfirmation.text = getString(R.string.email_confirmation_description, email)
        })

        // Runs last, after the view model exists, because the listeners call into it.
        setClickListeners()
    }
}
