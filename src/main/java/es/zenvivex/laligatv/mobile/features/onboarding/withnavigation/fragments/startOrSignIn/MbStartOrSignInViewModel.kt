/*
 * Drives the start-or-sign-in onboarding screen: it starts login or registration, turns the
 * returned authentication intent into a stored user, records consents and legal acceptance, and
 * sends telemetry along the way. Results reach the screen through two LiveData streams:
 * screenState for one-off ConsentsEvent signals and flowState for the current AuthInfoMapper step.
 * startLogin or startRegister must run first, because flowType picks the policy used for the auth
 * request and for the refresh token type saved in PrefsStore. After activityLoginSuccessful,
 * handleUser and updateUser read the access token to decide whether the account is new. That
 * registering flag then selects the language setup, the telemetry and the final step. On the
 * consents path, loadOnboardingData caches the legal policy so that onConsentsReceived has
 * metadata to accept.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.adverts.PrefsStore
import app.config4.ConfigStore
import app.consumable.OneShot
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.security.TokenParser
import app.ui2.toAuthRequest
import app.usecase.GetCurrentUserUseCase
import app.util3.LocaleUtils
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfoDspRemoteDataSource
import collections.CollectionUtils
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import com.zenvivex.laligatv.telemetry.enums.RecruitmentEvents
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.UserActions
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.codeflow.GetAuthInfoFromDSPUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithLegalUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.language.SetUserLanguageUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetLegalPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetStatusPoliciesUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetGuestBradeVikAcceptedUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateDSPCountryUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import es.zenvivex.laligatvott.remotedata.enums.LoginNetworks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ConsentBO
import app.model.FullPolicyMetadata
import app.model.UserActionInput
import app.model.UserLanguage
import onboarding.OnboardingModeTracker
import java.util.Locale

/**
 * policySignup and policySigninSignup are the policy names used for REGISTER and LOGIN, both when
 * building the auth request and when saving the refresh token type. clientId goes into every
 * UserActionInput sent after a login.
 */
class MbStartOrSignInViewModel(
    private val setConsentStatusUseCase: SetConsentStatusUseCase,
    private val getConsentsWithLegalUseCase: GetConsentsWithLegalUseCase,
    private val getPurchaseUseCase: GetPurchaseUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val updateDSPCountryUseCase: UpdateDSPCountryUseCase,
    private val setBradeVikAcceptedUseCase: SetGuestBradeVikAcceptedUseCase,
    private val getStatusPoliciesUseCase: GetStatusPoliciesUseCase,
    private val setUserLanguageUseCase: SetUserLanguageUseCase,
    private val getLegalPolicyUseCase: GetLegalPolicyUseCase,
    private val updateLocalSettingsFromDSPUseCase: UpdateLocalSettingsFromDSPUseCase,
    private val getAuthInfoFromDSPUseCase: GetAuthInfoFromDSPUseCase,
    private val sendUserActionUseCase: SendUserActionUseCase,
    private val telemetry: AnalyticsTracker,
    private val policySignup: String,
    private val policySigninSignup: String,
    private val authInfoDspRemoteDataSource: AuthInfoDspRemoteDataSource,
    private val clientId: String
) : BaseViewModel() {

    /**
     * Filled by getLegalPolicy. acceptLegals sends only its major and minor, so while this is null
     * nothing is accepted.
     */
    private var legalPolicy: FullPolicyMetadata? = null
    /**
     * Becomes true only after the legal policy has been stored. From then on it blocks another
     * consents fetch in getConsentsAndLegalConsent, and it makes finishConsentsStep go to Home
     * instead of Start.
     */
    private var conditionsTelemetrySent = false
    /**
     * True for a new account. startRegister sets it and exploreSelected clears it, but
     * bindSocialAuth overwrites it from the access token, so after a login the token's answer is
     * what updateUser, completeLoginFlow and trackLoginSuccess read.
     */
    private var registering = false
    /**
     * Passed to emitSignInState after consents are saved or when the policy status check returns
     * true: true posts Back, false posts Close.
     */
    private var legalsPending = false

    /**
     * Appended to by getConsentsAndLegalConsent and replaced by onConsentsReceived. getConsents
     * returns this same list object, so callers that modify the returned list change it.
     */
    private var consents = mutableListOf<ConsentBO>()
    /**
     * Starts as REGISTER and is switched by startLogin and startRegister. It picks the policy in
     * updateHeaderForFlow and the action name in sendExceptionTelemetry.
     */
    var flowType = FlowType.REGISTER
        private set
    private val autoLoginEnabled = true
    /**
     * Stays UNKNOW until bindSocialAuth reports a network. Its telemetryName labels the
     * registration events in trackLoginSuccess.
     */
    private var socialNetwork = LoginNetworks.UNKNOW
    private var loginMethod = "social"

    /**
     * Mostly fed with postValue. LiveData delivers only the last of several values posted before
     * the main thread runs, so two quick posts here can reach the observer as one.
     */
    private val screenState = MutableLiveData<ConsentsEvent>()
    val screenStateLiveData: LiveData<ConsentsEvent> get() = screenState

    /**
     * Holds the onboarding step (Start, SignIn, Register, Home) that the screen follows.
     */
    private val flowState = MutableLiveData<AuthInfoMapper>()
    val flowStateLiveData: LiveData<AuthInfoMapper> get() = flowState

    /**
     * updateHeaderForFlow reaches the PrefsStore object only through this method.
     */
    @VisibleForTesting
    fun getSessionStore(): PrefsStore {
        return PrefsStore
    }

    /**
     * Callback target of TokenParser.parseLogin in bindSocialAuth. It records the network and
     * replaces registering with the token's new-user flag.
     */
    internal fun applySocialLoginResult(socialNetworks: LoginNetworks, isNewUser: Boolean) {
        socialNetwork = socialNetworks
        registering = isNewUser
        if (socialNetworks == LoginNetworks.MAIL) {
            // loginMethod is "mail" for MAIL. Any other network sets it to "social".
            loginMethod = "mail"
        } else {
            loginMethod = "social"
        }
    }

    /**
     * Reports a LOGIN_TRUSTED_APP action for this user together with clientId. The empty error
     * block means a failed send is dropped silently.
     */
    private fun sendUserAction(user: UserBO) {
        executeUseCase({
            val input = UserActionInput(
                clientId,
                user,
                UserActions.LOGIN_TRUSTED_APP.toString(),
                ""
            )
            sendUserActionUseCase.execute(input)
        }, { })
    }

    private fun sendUserSessionAnalyticsPublic() {

        executeUseCase({
            withContext(Dispatchers.IO) {
            }
        },
            { })
    }

    /**
     * Returns the handle from executeUseCase so that setDefaultLanguage can chain the language
     * update onto its completion. Errors are dropped.
     */
    fun updateDSPCountry(values: List<String>) = executeUseCase({
        updateDSPCountryUseCase.execute(values)
    }, { })

    @VisibleForTesting
    fun updateSettingsFromDSP() {
        executeUseCase({
            val success = updateLocalSettingsFromDSPUseCase.execute(Unit)
            flowState.postValue(AuthInfoMapper.Start)

            emitSignInState(!success && ConfigStore.isGlobalSearchEnabledGetter)
        }, {
            flowState.postValue(AuthInfoMapper.Start)
            screenState.postValue(ConsentsEvent.Back)
        })
    }

    @VisibleForTesting
    suspend fun updateUser(user: UserBO?) {
        user?.let {
            screenState.value = (ConsentsEvent.UserReceived(user))
            bindSocialAuth(user)
            if (registering) setDefaultLanguage()
            if (ConfigStore.isOffersEnabledGetter) {
                withContext(Dispatchers.IO) {
                    getPurchased()
                }
            }
            trackLoginSuccess(user)
            completeLoginFlow()
        }
    }

    /**
     * Returns to the SignIn step and reports a failure action ending in -ko for the current
     * flowType.
     */
    fun onSignInFailure() {
        flowState.postValue(AuthInfoMapper.SignIn)
        sendExceptionTelemetry()
    }

    /**
     * Turns the result intent into an auth request, exchanges it through the DSP use case and then
     * loads the user. Any failure hands the same intent to activityLoginSuccessfulError.
     */
    fun activityLoginSuccessful(intent: Intent?) {
        executeUseCase({
            val authRequest = intent.toAuthRequest()
            getAuthInfoFromDSPUseCase.execute(authRequest)
            handleUser()
        }, { activityLoginSuccessfulError(intent) })
    }

    /**
     * Returns to Start and posts AddAlert, the event showLoginPrompt uses.
     */
    fun onSignInSuccess() {
        flowState.postValue(AuthInfoMapper.Start)
        showLoginPrompt()
    }

    fun showRegisterPrompt() {
        screenState.postValue(ConsentsEvent.AddFavorite)
    }

    fun showLoginPrompt() {
        screenState.postValue(ConsentsEvent.AddAlert)
    }

    @VisibleForTesting
    fun completeLoginFlow() {
        if (registering) {
            flowState.postValue(AuthInfoMapper.Start)
            emitSignInState(ConfigStore.isGlobalSearchEnabledGetter)
        } else {
            updateSettingsFromDSP()
        }
    }

    @VisibleForTesting
    fun finishConsentsStep() {
        if (conditionsTelemetrySent) {
            sendConditionsTelemetry()
            flowState.postValue(AuthInfoMapper.Home)
        } else {
            flowState.postValue(AuthInfoMapper.Start)
        }
    }


    /**
     * Replaces the cached consents with the given list, then accepts the legal policy and saves
     * the non-legal consents. Each of these two steps starts its own executeUseCase, and only
     * setConsents posts the final Back or Close.
     */
    fun onConsentsReceived(listConsentsBO: List<ConsentBO>) {
        screenState.postValue(ConsentsEvent.Dismiss)
        consents = CollectionUtils.toMutableList(listConsentsBO)
        acceptLegals()
        setConsents(consents)
    }


    /**
     * Enters registration mode but clears registering. If getStatusPoliciesUseCase returns true,
     * legalsPending picks Back or Close; if false, finishConsentsStep chooses between Home and
     * Start. Errors are ignored.
     */
    fun exploreSelected() {
        executeUseCase({
            flowState.postValue(AuthInfoMapper.Register)
            setRegistering(false)
            OnboardingModeTracker.setOnboardingMode(OnboardingModes.REGISTRATION)
            val result = getStatusPoliciesUseCase.execute(Unit)
            if (result) {
                emitSignInState(legalsPending)
            } else {
                finishConsentsStep()
            }
        },
            { })
    }


    @VisibleForTesting
    fun bindSocialAuth(user: UserBO) {
        val parser = TokenParser(user.authInfo?.accessToken)
        parser.parseLogin { networks, isNewUser -> applySocialLoginResult(networks, isNewUser) }
    }

    fun getConsents(): MutableList<ConsentBO> {
        return consents
    }

    @VisibleForTesting
    fun getConsentsAndLegalConsent() {
        if (!conditionsTelemetrySent) {
            executeUseCase({
                val consents = getConsentsWithLegalUseCase.execute(Unit)
                getConsents().addAll(consents)
                getLegalPolicy()
            }, { })
        }
    }

    @VisibleForTesting
    fun updateHeaderForFlow() {
        val sessionStore = getSessionStore()
        val authRequest = when (flowType) {
            FlowType.LOGIN -> {
                sessionStore.saveRefreshTokenType(policySigninSignup)
                authInfoDspRemoteDataSource.buildAuthRequest(policySigninSignup)
            }
            FlowType.REGISTER -> {
                sessionStore.saveRefreshTokenType(policySignup)
                authInfoDspRemoteDataSource.buildAuthRequest(policySignup)
            }
        }
        screenState.postValue(ConsentsEvent.AuthRequest(authRequest))
    }

    @VisibleForTesting
    fun getLegalPolicy() {

        executeUseCase({
            val legalPolicy = getLegalPolicyUseCase.execute(Unit)
            setLegalPolicyMetadata(legalPolicy)
            setConditionsTelemetrySent(true)
        }, { })

    }


    @VisibleForTesting
    fun emitSignInState(condition: Boolean) {
        if (condition) {
            screenState.postValue(ConsentsEvent.Back)
        } else {
            screenState.postValue(ConsentsEvent.Close)
        }
    }

    @VisibleForTesting
    fun getPurchased() {
        executeUseCase({
            getPurchaseUseCase.execute(Unit)
        }, { })
    }


    @VisibleForTesting
    fun startLogin() {
        this.flowType = FlowType.LOGIN
        OnboardingModeTracker.setOnboardingMode(OnboardingModes.LOGIN)
        sendLoginTelemetry()
        updateHeaderForFlow()
    }

    /**
     * Loads the user and applies it through updateUser. A null user changes nothing, while an
     * error returns to the SignIn step.
     */
    fun handleUser() {
        executeUseCase({
            val user = getUserUseCase.execute(Unit)
            user?.let {
                updateUser(it)
            }
        }, {
            flowState.postValue(AuthInfoMapper.SignIn)
        }, {
            sendUserSessionAnalyticsPublic()
        })
    }


    fun onLoginClicked() {
        startLogin()
    }


    fun onLoginButtonPressed() {
        startLogin()
    }


    fun showErrorDialog() {
        screenState.postValue(ConsentsEvent.SocialNetworkResult(OneShot(true)))
    }

    @VisibleForTesting
    fun filterNonLegalConsents(consents: List<ConsentBO>): List<ConsentBO> {
        val filteredList = mutableListOf<ConsentBO>()
        for (consent in consents) {
            if (!consent.id.equals("LEGAL_CONDITIONS", ignoreCase = true)) {
                filteredList.add(consent)
            }
        }
        return filteredList
    }


    /**
     * Fetches the consents and the legal policy (only until the policy is stored) and records the
     * PORTADA screen view.
     */
    fun loadOnboardingData() {
        getConsentsAndLegalConsent()
        sendPortadaTelemetry()
    }

    /**
     * Sends the conditions telemetry for the current user.
     */
    @VisibleForTesting
    fun sendConditionsTelemetry() {
        executeUseCase({
            val storedUser = getStoredUserUseCase.execute(Unit)

            // Without a stored user nothing is tracked. The same holds for every telemetry sender
            // below that reads getStoredUserUseCase.
            storedUser?.let { user ->
                telemetry.trackScreen(
                    analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.CONDICIONES_USO).buildHierarchy(),
                    userAnalytics = user.toUserModel(),
                    appAnalytics = createAppInfo()
                )
            }
        }, { })
    }

    /**
     * Sends the exception telemetry for the current user.
     */
    @VisibleForTesting
    fun sendExceptionTelemetry() {
        executeUseCase({
            val storedUser = getStoredUserUseCase.execute(Unit)
            // Example: the REGISTER flow gives REGISTRO_SAAS followed by -ko, and the LOGIN flow
            // gives LOGIN_SAAS followed by -ko.
            storedUser?.let { user ->
                val eventVal =
                    if (flowType == FlowType.REGISTER) CommonInteractionValues.REGISTRO_SAAS
                    else CommonInteractionValues.LOGIN_SAAS

                telemetry.trackAction(
                    action = eventVal.toString() + "-ko",
                    userAnalytic = user.toUserModel(),
                    appAnalytics = createAppInfo(),
                    label = null,
                    analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PORTADA).buildHierarchy()
                )
            }
        }, { })
    }

    @VisibleForTesting
    fun acceptLegals() {
        executeUseCase({
            getLegalPolicyMetadata()?.let { metadata ->
                setBradeVikAcceptedUseCase.execute(
                    FullPolicyMetadata(
                        major = metadata.major,
                        minor = metadata.minor,
                        file = ""
                    )
                )
            }
        }, { })
    }

    /**
     * Sends the login telemetry for the current user.
     */
    @VisibleForTesting
    fun sendLoginTelemetry() {

        executeUseCase({
            val storedUser = getStoredUserUseCase.execute(Unit)

            storedUser?.let { user ->
                telemetry.trackAction(
                    action = CommonInteractionValues.LOGIN_SAAS.toString(),
                    userAnalytic = user.toUserModel(),
                    appAnalytics = createAppInfo(),
                    label = null,
                    analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PORTADA).buildHierarchy()
                )
            }
        }, { })
    }

    /**
     * Sends the portada screen telemetry for the current user.
     */
    @VisibleForTesting
    fun sendPortadaTelemetry() {
        executeUseCase({
            val storedUser = getStoredUserUseCase.execute(Unit)
            storedUser?.let { user ->
                telemetry.trackScreen(
                    analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PORTADA).buildHierarchy(),
                    userAnalytics = user.toUserModel(),
                    appAnalytics = createAppInfo()
                )
            }
        }, { })

    }

    /**
     * Sends the register telemetry for the current user.
     */
    @VisibleForTesting
    fun sendRegisterTelemetry() {
        executeUseCase({
            val storedUser = getStoredUserUseCase.execute(Unit)
            storedUser?.let { user ->
                telemetry.trackAction(
                    action = CommonInteractionValues.REGISTRO_SAAS.toString(),
                    userAnalytic = user.toUserModel(),
                    appAnalytics = createAppInfo(),
                    label = null,
                    analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PORTADA).buildHierarchy()
                )
            }
        }, { })
    }

    @VisibleForTesting
    fun trackLoginSuccess(user: UserBO?) {
        user?.let {
            sendUserAction(it)
            if (registering) {
                telemetry.trackAction(
                    action = CommonInteractionValues.REGISTRO_SAAS.toString() + "-ok",
                    userAnalytic = user.toUserModel(),
                    appAnalytics = createAppInfo(),
                    label = loginMethod,
                    analyticsHierarchy = (ScreenHierarchyMapper(CommonScreenNames.PORTADA).buildHierarchy())
                )
                // Locale.ROOT keeps the lowercased network name independent of the device locale,
                // which avoids, for example, Turkish dotless i forms.
                telemetry.trackKruxEvent(
                    action = DmpInteractionValues.REGISTRO_RRSS.toString(),
                    label = socialNetwork.telemetryName.lowercase(Locale.ROOT),
                    userAnalytics = user.toUserModel()
                )
                telemetry.trackSignUp(
                    action = CommonInteractionValues.REGISTRO_OK.toString(),
                    userAnalytic = user.toUserModel(),
                    appAnalytics = createAppInfo(),
                    label = socialNetwork.telemetryName,
                    analyticsHierarchy = (ScreenHierarchyMapper(CommonScreenNames.REGISTRO).buildHierarchy())
                )
                telemetry.trackEventBasic(
                    event = "af_complete_registration",
                    userAnalytic = user.toUserModel()
                )
                telemetry.trackEvent(
                    event = RecruitmentEvents.REGISTRO_OK.toString(),
                    userAnalytic = user.toUserModel()
                )
            } else {
                telemetry.trackAction(
                    action = CommonInteractionValues.LOGIN_SAAS.toString() + "-ok",
                    userAnalytic = user.toUserModel(),
                    appAnalytics = createAppInfo(),
                    label = loginMethod,
                    analyticsHierarchy = (ScreenHierarchyMapper(CommonScreenNames.PORTADA).buildHierarchy())
                )
                telemetry.trackEvent(
                    event = RecruitmentEvents.LOGIN.toString(),
                    userAnalytic = user.toUserModel()
                )
                telemetry.trackEventBasic(
                    event = "af_login",
                    userAnalytic = user.toUserModel()
                )
            }
        }
    }

    @VisibleForTesting
    fun setConsents(consents: List<ConsentBO>) {
        executeUseCase({
            val filteredConsents = filterNonLegalConsents(consents)
            setConsentStatusUseCase.execute(filteredConsents)
            emitSignInState(legalsPending)
        }, { })
    }


    fun getLegalPolicyMetadata(): FullPolicyMetadata? {
        return legalPolicy
    }

    fun getLegalsPending(): Boolean {
        return legalsPending
    }

    fun setLegalPolicyMetadata(metadata: FullPolicyMetadata?) {
        legalPolicy = metadata
    }

    fun setConditionsTelemetrySent(sent: Boolean) {
        this.conditionsTelemetrySent = sent
    }

    /**
     * Sets the language selected for the user.
     */
    @VisibleForTesting
    fun setLanguageSelected(countryCode: String) {
        // Builds UserLanguage from the device language code, the given code and the device ISO3
        // country code, in that order.
        executeUseCase({
            val userLanguage = UserLanguage(
                LocaleUtils.getLanguageCode(),
                countryCode,
                LocaleUtils.getIso3CountryCode()
            )
            setUserLanguageUseCase.execute(userLanguage)
        }, { })
    }

    fun setRegistering(isRegistering: Boolean) {
        registering = isRegistering
    }

    /**
     * Follows the same order rule as startLogin: flowType and registering are set before the
     * telemetry and updateHeaderForFlow read them.
     */
    fun startRegister() {
        flowState.postValue(AuthInfoMapper.Register)
        flowType = FlowType.REGISTER
        registering = true
        OnboardingModeTracker.setOnboardingMode(OnboardingModes.REGISTRATION)
        sendRegisterTelemetry()
        updateHeaderForFlow()
    }

    fun showRetryDialog() {
        screenState.postValue(ConsentsEvent.LegalAccepted(OneShot(true)))
    }

    @VisibleForTesting
    fun setDefaultLanguage() {
        val countryCode = PrefsStore.getCountryCode() ?: ""


        val countryCodes = mutableListOf<String>()

        if (countryCode.isEmpty()) {
            countryCodes.add(LocaleUtils.getCountryCode())
        } else {
            countryCodes.add(countryCode)
        }

        // countryCodes always holds exactly one code, so first never sees an empty list.
        // invokeOnCompletion fires whether the country update finishes, fails or is cancelled, so
        // the language is set even after a failed country update.
        val language = CollectionUtils.first(countryCodes).uppercase(Locale.ROOT)
        // Each step saves a whole copy of the stored user, so the language waits for the country.
        updateDSPCountry(countryCodes).invokeOnCompletion { setLanguageSelected(language) }
    }


}
