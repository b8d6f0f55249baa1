/*
 * Runs an email-and-password sign-in screen. It wires the email, password-visibility,
 * forgot-password and policy-link controls, and enables the login button only when the password
 * requisites watcher reports valid input. Pressing login disables the form, shows a progress
 * dialog and calls userViewModel.login. On success it waits 100 ms, then observes userData to
 * store the user. Verified users continue through a subscriptions observation that opens a session
 * or checks isLoggedIn, while unverified users go to email confirmation. Because the binding is
 * cleared in onDestroyView, every view helper goes through binding?.let.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.OnboardingActivity
import es.zenvivex.laligatvott.common.models.dspmodels.User
import app.core.mobile.client.features.onboarding.login.navigation.LoginDirections
import app.core.mobile.client.features.onboarding.login.navigation.SignInWithMailFragmentArgs
import app.core.mobile.client.features.helpers.PasswordRequisitesWatcher
import app.core.mobile.client.features.helpers.SessionNavigator
import app.core.common.domain.analytics.EventBuilder
import app.core.common.domain.analytics.Tracker
import app.core.common.domain.analytics.events.EventName
import app.core.common.domain.analytics.events.ScreenName
import app.core.common.domain.utils.AuthConfigManager
import app.core.common.domain.utils.LiveDataObserver
import app.core.common.domain.utils.PolicyTextHelper
import app.core.common.domain.utils.ProgressDialogs
import app.core.common.domain.utils.ScreenTracker
import app.core.common.domain.utils.SessionManager
import app.core.common.domain.utils.SessionStore
import app.core.common.domain.utils.SnackbarUtils
import app.core.common.domain.viewmodels.LoginViewModel
import app.core.common.domain.viewmodels.SubscriptionsViewModel
import app.core.common.domain.viewmodels.UserViewModel
import app.core.common.domain.di.AppGraph
import app.core.common.domain.auth.AuthAction
import app.core.common.domain.auth.AuthPolicy
import app.core.common.domain.auth.LoginAction
import app.core.common.domain.auth.LoginSource
import app.core.common.domain.network.ApiError
import app.core.common.domain.network.CallbackObserver
import app.core.common.databinding.SignInWithMailBinding
import app.core.common.legal.PolicyType

class MbSignInWithMailFragment : Fragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView, so helpers called without a view silently
     * do nothing.
     */
    private var binding: SignInWithMailBinding? = null
    /**
     * Assigned in setupEmailFields together with passwordEditText; attemptLogin reads both and is
     * only reachable from the login click set up there.
     */
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    /**
     * Assigned only after a login succeeds for a user with a verified email.
     */
    private lateinit var suscriptionsViewModel: SubscriptionsViewModel
    private val args: SignInWithMailFragmentArgs by navArgs()
    private lateinit var userViewModel: UserViewModel
    /**
     * Compared with ApiError.code in attemptLogin; any other code, or a null error, falls back to
     * the generic error message.
     */
    private val invalidCredentialsCode = 8
    /**
     * Last validity reported by the password requisites watcher; updateFormEnabled combines it
     * with its status so re-enabling the form never enables login for invalid input.
     */
    private var isInputValid = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = SignInWithMailBinding.inflate(inflater, container, false)
        this.binding = view

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Restores the controls disabled before navigating away, for example after returning from
        // the forgot-password screen.
        updateFormEnabled(true)
        Tracker.trackScreen(EventBuilder(ScreenName.LOGIN_MAIL).build())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loginViewModel = ViewModelProviders.of(this, AppGraph.component().viewModelFactory()).get(LoginViewModel::class.java)
        // Scoped to this fragment through the app graph's factory, so the login call and the later
        // userData and isLoggedIn observations share one instance.
        userViewModel = ViewModelProviders.of(this, AppGraph.component().viewModelFactory()).get(UserViewModel::class.java)

        setupEmailFields()
        setupForgotPassword()
        setupPasswordRequisites()
        setupPolicyText()
    }

    /**
     * Called from the login click after the form is disabled; every error path dismisses the
     * dialog and re-enables the form, while the success path leaves the form disabled and
     * navigates onward.
     */
    private fun attemptLogin() {
        val progressDialog = ProgressDialogs.create(requireContext())
        progressDialog.show()

        ScreenTracker.track(this)

        val email = emailEditText.text.toString()
        val password = passwordEditText.text.toString()

        // The returned LiveData is observed with the view lifecycle, so results arriving after the
        // view is destroyed are not delivered.
        val loginClientSource = userViewModel.login(email, password)

        LiveDataObserver.observe(loginClientSource, viewLifecycleOwner, CallbackObserver<User>(object : CallbackObserver.ResultCallback<User> {
            override fun onError(error: ApiError?) {
                progressDialog.dismiss()
                updateFormEnabled(true)
                // Only the invalidCredentialsCode error gets the username/password message; for
                // example code 8 shows it, and code 5 or a null error shows some_error_exists.
                if (error != null && error.code == invalidCredentialsCode) {
                    SnackbarUtils.show(requireActivity().findViewById(android.R.id.content), getString(R.string.error_with_username_password))
                } else {
                    SnackbarUtils.show(requireActivity().findViewById(android.R.id.content), getString(R.string.some_error_exists))
                }
            }

            override fun onSuccess(user: User?) {
                // Handler() uses the current thread's looper, so the userData observation starts
                // 100 ms after onSuccess on that same thread.
                Handler().postDelayed({
                    userViewModel.userData().observe(viewLifecycleOwner, CallbackObserver<User>(object : CallbackObserver.ResultCallback<User> {
                        override fun onError(error: ApiError?) {
                            progressDialog.dismiss()
                            updateFormEnabled(true)
                            // Dropping the observers stops later userData emissions from repeating
                            // the error handling.
                            userViewModel.userData().removeObservers(viewLifecycleOwner)
                            SnackbarUtils.show(requireActivity().findViewById(android.R.id.content), getString(R.string.some_error_exists))
                        }

                        override fun onSuccess(user: User?) {
                            progressDialog.dismiss()
                            if (user != null) {
                                // The user is saved to SessionStore and set on the application
                                // before any branching, so verified and unverified users are both
                                // stored.
                                SessionStore.save(user, LoginSource.LOGIN_TRUSTED_APP.toString(), "")
                                userViewModel.userData().removeObservers(viewLifecycleOwner)
                                activity?.let {
                                    (it.application as MbOttApplication).setUser(user)
                                }
                                // Only verified users get the success analytics, the ResourceOwner
                                // auth policy and the subscriptions step; unverified users are
                                // sent to confirm their contact email, which is passed as an empty
                                // string when it is null.
                                if (user.emailVerified) {
                                    Tracker.trackEvent(EventName.LOGIN_MAIL_OK.toString(), null, EventBuilder(ScreenName.LOGIN_HOME).build())
                                    AuthConfigManager.setPolicy(AuthPolicy.B2C_1A_ResourceOwnerv2)
                                    Tracker.trackAuth("af_login", user)
                                    Tracker.trackAuth(AuthAction.LOGIN.toString(), user)
                                    suscriptionsViewModel = ViewModelProviders.of(this@MbSignInWithMailFragment, AppGraph.component().viewModelFactory()).get(SubscriptionsViewModel::class.java)
                                    // Observed with the fragment rather than its view as owner, so
                                    // each emission of subscriptionsData triggers the routing
                                    // below while the fragment is alive.
                                    LiveDataObserver.observe(suscriptionsViewModel.subscriptionsData(), this@MbSignInWithMailFragment, object : Observer<Boolean> {
                                        override fun onChanged(individual: Boolean?) {
                                            // Only a LOGIN action checks the logged-in state; any
                                            // other current action opens the session directly.
                                            if (SessionManager.currentAction() == LoginAction.LOGIN) {
                                                observeLoginResult(progressDialog)
                                            } else {
                                                SessionNavigator.openSession(activity)
                                            }
                                        }
                                    })
                                } else {
                                    findNavController().navigate(LoginDirections.toConfirmEmail(user.contactEmail.orEmpty()))
                                }
                            }
                        }

                    }))
                }, 100)
            }
        }))
    }


    /**
     * The dialog argument is not used here because it was already dismissed in userData's
     * onSuccess. A false isLoggedIn result returns to onboarding, and a true result routes by the
     * host's isFirstTime flag.
     */
    private fun observeLoginResult(progressDialog: AlertDialog) {
        userViewModel.isLoggedIn().observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(logged: Boolean) {
                if (!logged) {
                    findNavController().navigate(LoginDirections.toOnboarding())
                } else {
                    // Requires the host activity to be an OnboardingActivity; when isFirstTime is
                    // true the user goes to home, otherwise the session is opened.
                    val isFirstTime = (activity as OnboardingActivity).isFirstTime()
                    if (!isFirstTime) {
                        SessionNavigator.openSession(activity)
                    } else {
                        findNavController().navigate(LoginDirections.toHome())
                    }
                }
            }
        })
    }


    private fun setupPolicyText() {
        binding?.let {
            val policyText = getString(R.string.new_login_policy_description)
            // Turns links in the policy description into click targets. Only the two known URLs
            // navigate to the privacy or terms legal page, and any other link is ignored.
            PolicyTextHelper.linkify(it.tvPolicyDescription, policyText) { url ->
                when (url) {
                    "https://www.video-app.example/help/privacy-policy-app" -> findNavController().navigate(LoginDirections.toLegalPage(PolicyType.PRIVACY.toString(), null))
                    "https://www.video-app.example/help/terms-and-conditions-app" -> findNavController().navigate(LoginDirections.toLegalPage(PolicyType.TERMS.toString(), null))
                }
            }
        }
    }

    /**
     * The watcher observes the email/password layout and reports validity and visibility changes
     * back through the listener.
     */
    private fun setupPasswordRequisites() {
        binding?.let { binding ->
            val requisiteBinding = binding.requisitePassword
            val watcher = PasswordRequisitesWatcher(requisiteBinding, binding.llEmailPasword)
            watcher.setListener(object : PasswordRequisitesWatcher.Listener {
                override fun onValidityChanged(isValid: Boolean) {
                    // Kept so updateFormEnabled can respect validity later; a disabled login
                    // button is also dimmed to half alpha.
                    isInputValid = isValid
                    binding.llLogin.isEnabled = isValid
                    binding.llLogin.alpha = if (isValid) 1f else 0.5f
                }

                override fun onVisibilityChanged(visible: Boolean) {
                    // Shows or hides the requisites panel as the watcher decides, using GONE so it
                    // takes no space when hidden.
                    binding.requisitePassword.requisitePassword.visibility = if (visible) View.VISIBLE else View.GONE
                }
            })
            watcher.start()
        }
    }


    private fun setupEmailFields() {
        binding?.let { binding ->
            emailEditText = binding.llEmailPasword.etEmail
            // Prefills the email from the navigation argument only when it is non-empty, leaving
            // the field untouched otherwise.
            if (args.mail.isNotEmpty()) {
                emailEditText.setText(args.mail)
            }
            passwordEditText = binding.llEmailPasword.etPassword

            setupPasswordToggle(binding.llEmailPasword.etPassword)

            // Login starts disabled until the watcher first reports valid input.
            binding.llLogin.isEnabled = false

            requireView().findViewById<ImageView>(R.id.btn_back).setOnClickListener {
                findNavController().popBackStack()
            }
            // The form is disabled before tracking and attemptLogin, which prevents a second tap
            // from starting a parallel login.
            binding.llLogin.setOnClickListener {
                updateFormEnabled(false)
                Tracker.trackEvent(EventName.LOGIN_MAIL.toString(), null, EventBuilder(ScreenName.LOGIN_HOME).build())
                attemptLogin()
            }
        }

    }

    private fun setupForgotPassword() {
        binding?.let { binding ->
            binding.tvForgottenPassword.setOnClickListener {
                // Disabled before navigating; onResume re-enables it on return.
                updateFormEnabled(false)
                findNavController().navigate(LoginDirections.toForgotPassword())
            }
        }
    }

    private fun setupPasswordToggle(passwordEditText: EditText) {
        binding?.let { binding ->
            binding.llEmailPasword.passwordToggle.setOnClickListener {
                // Plain TYPE_CLASS_TEXT means the password is currently shown, so it is masked
                // again and the label switches to show_password; any other input type is treated
                // as masked and switched to plain text.
                if (passwordEditText.inputType == InputType.TYPE_CLASS_TEXT) {
                    passwordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    passwordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.llEmailPasword.passwordToggle.setText(R.string.show_password)
                } else {
                    passwordEditText.inputType = InputType.TYPE_CLASS_TEXT
                    passwordEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    binding.llEmailPasword.passwordToggle.setText(R.string.hide_password)
                }
                // Puts the cursor back at the end of the text after the input type and
                // transformation change.
                passwordEditText.setSelection(passwordEditText.text.length)
            }
        }
    }

    /**
     * Login needs both status and valid input. For example, status true with isInputValid false
     * leaves login disabled but enables forgot-password.
     */
    private fun updateFormEnabled(status: Boolean) {
        binding?.let { binding ->
            binding.llLogin.isEnabled = status && isInputValid
            binding.tvForgottenPassword.isEnabled = status
        }
    }
}
