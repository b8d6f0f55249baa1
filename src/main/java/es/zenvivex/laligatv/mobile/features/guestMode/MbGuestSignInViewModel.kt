/*
 * Runs the guest sign-in and registration screen: it builds an authorization request, exchanges
 * the returned intent for tokens, loads the user and publishes the outcome through LiveData.
 * startAuthFlow records the flow type and policy and hands the request to the caller.
 * makeSocialNetworkLogin then consumes the callback intent and calls fetchUserData, which reads
 * the access token to learn the login network and whether the user is new. onUserLoaded sends
 * telemetry and a user action, and refreshSignInState then picks the final UI state. The mutable
 * fields isRegistering, flowType and loginNetwork carry these results from one step to the next,
 * while loadScreenData loads consents and the legal policy on its own.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.openid.appauth.AuthorizationRequest
import analytics.ScreenHierarchyMapper
import app.adverts.PrefsStore
import app.config4.ConfigStore
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.ConsentBO
import app.model.FullPolicyMetadata
import app.model.UserActionInput
import app.model.UserLanguage
import app.security.TokenParser
import app.ui2.getErrorDescription
import app.ui2.toAuthRequest
import app.usecase.GetCurrentUserUseCase
import app.util3.LocaleUtils
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import com.zenvivex.laligatv.telemetry.enums.RecruitmentEvents
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.UserActions
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.codeflow.GetAuthInfoFromDSPUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithLegalUseCase
import es.zenvivex.laligatvott.domain.usecase.language.SetUserLanguageUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetLegalPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.GetPurchaseUseCase
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateDSPCountryUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateLocalSettingsFromDSPUseCase
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedata.enums.LoginNetworks
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfoDspRemoteDataSource
import logging.ErrorLogger
import collections.CollectionUtils
import java.util.Locale

/**
 * policySignup and policySigninSignup are policy names: one is chosen per flow, saved as the
 * refresh token type and passed to buildAuthRequest. clientId is sent with every trusted-app user
 * action.
 */
@StabilityInferred(parameters = 0)
class MbGuestSignInViewModel(
    private val getAuthInfoFromDSPUseCase: GetAuthInfoFromDSPUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val getLegalPolicyUseCase: GetLegalPolicyUseCase,
    private val updateLocalSettingsFromDSPUseCase: UpdateLocalSettingsFromDSPUseCase,
    private val getConsentsWithLegalUseCase: GetConsentsWithLegalUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val setUserLanguageUseCase: SetUserLanguageUseCase,
    private val getPurchaseUseCase: GetPurchaseUseCase,
    private val updateDSPCountryUseCase: UpdateDSPCountryUseCase,
    private val sendUserActionUseCase: SendUserActionUseCase,
    private val telemetry: AnalyticsTracker,
    private val policySignup: String,
    private val policySigninSignup: String,
    private val authInfoDspRemoteDataSource: AuthInfoDspRemoteDataSource,
    private val clientId: String
) : BaseViewModel() {

    /**
     * Set either by setRegisterFlow or by the token parse in fetchUserData. It chooses the
     * telemetry branch in onUserLoaded and decides whether refreshSignInState stops at IdleState
     * or asks the DSP for settings.
     */
    private var isRegistering = false
    /**
     * Defaults to REGISTER, so a failure reported before startAuthFlow runs is labelled as a
     * registration failure.
     */
    private var flowType = FlowType.REGISTER
    /**
     * Overwritten from the access token. Its telemetryName is sent with registration events.
     */
    private var loginNetwork = LoginNetworks.UNKNOW
    private var loginMethod = "social"

    /**
     * Receives IdleState, DoneState, RegisteredUserState, ErrorState or AnonymousState as the flow
     * moves on.
     */
    private val uiStateMutable = MutableLiveData<GuestUserState>()
    val uiStateLiveData: LiveData<GuestUserState> = uiStateMutable

    private val consentsMutable = MutableLiveData<List<ConsentBO>>()
    val consentsLiveData: LiveData<List<ConsentBO>> = consentsMutable

    private val legalPolicyMutable = MutableLiveData<FullPolicyMetadata>()
    val legalPolicyLiveData: LiveData<FullPolicyMetadata> = legalPolicyMutable

    @androidx.annotation.VisibleForTesting
    fun refreshSignInState() {
        // A registering user goes straight to IdleState. Anyone else gets a DSP settings refresh,
        // and that refresh chooses the state.
        if (isRegistering) uiStateMutable.value = GuestUserState.IdleState else updateSettingsFromDsp()
    }

    suspend fun checkPurchases() {
        // Purchases are fetched only when offers are enabled.
        if (ConfigStore.isOffersEnabledGetter()) {
            // Any throwable is swallowed, so a failed purchase fetch does not stop fetchUserData
            // from reaching onUserLoaded.
            try { getPurchaseUseCase.execute(Unit) } catch (_: Throwable) {}
        }
    }

    @androidx.annotation.VisibleForTesting
    fun getLocalCountryCode(): String = LocaleUtils.getCountryCode()

    @androidx.annotation.VisibleForTesting
    fun fetchUserData() {
        executeUseCase(
            useCase = {
                val userBO = getUserUseCase.execute(Unit) ?: return@executeUseCase
                TokenParser(userBO.authInfo?.accessToken).parseLogin { loginNet, isNewUser ->
                    loginNetwork = loginNet
                    // The isNewUser flag from the token overrides any value set earlier through
                    // setRegisterFlow.
                    isRegistering = isNewUser
                    if (loginNetwork == LoginNetworks.MAIL) loginMethod = "mail"
                }
                if (isRegistering) setCountryFromLocale()
                checkPurchases()
                onUserLoaded(userBO)
                uiStateMutable.value = GuestUserState.RegisteredUserState(isRegistering, userBO)
            },
            errorBlock = { uiStateMutable.value = GuestUserState.DoneState }
        )
    }

    @androidx.annotation.VisibleForTesting
    fun getConsentsAndLegalConsent() {
        // On failure, observers still get a value: an empty list instead of no emission.
        executeUseCase(
            useCase = { val consents = getConsentsWithLegalUseCase.execute(Unit); consentsMutable.value = consents },
            errorBlock = { consentsMutable.value = CollectionUtils.emptyList() }
        )
    }

    fun getLegalPolicy() {
        // Errors are ignored, so legalPolicyLiveData keeps whatever it held before.
        executeUseCase(useCase = { val policy = getLegalPolicyUseCase.execute(Unit); legalPolicyMutable.value = policy }, errorBlock = { })
    }

    @androidx.annotation.VisibleForTesting
    fun getPrefsStore(): PrefsStore = PrefsStore

    @androidx.annotation.VisibleForTesting
    fun isRegisterFlow(): Boolean = isRegistering

    suspend fun makeSocialNetworkLogin(intent: Intent?) {
        // Tokens are obtained from the callback intent before the user is fetched. If this fails,
        // onSignInError emits "-ko" telemetry and DoneState, and the intent's error description is
        // logged.
        executeUseCase(useCase = {
            getAuthInfoFromDSPUseCase.execute(intent.toAuthRequest())
            fetchUserData()
        }, errorBlock = {
            onSignInError()
            val validationErrors = intent.getErrorDescription()
            ErrorLogger.log("BackendError: $validationErrors")
        })
    }

    fun onPortadaShown() { sendPortadaTelemetry() }

    @androidx.annotation.VisibleForTesting
    fun sendPortadaTelemetry() {
        // Nothing is tracked when no user is stored, and errors are ignored.
        executeUseCase(
            useCase = {
                val userBO = getStoredUserUseCase.execute(Unit)
                if (userBO != null) telemetry.trackScreen(
                    ScreenHierarchyMapper(CommonScreenNames.PORTADA).buildHierarchy(),
                    userBO.toUserModel(), createAppInfo()
                )
            },
            errorBlock = { }
        )
    }

    @androidx.annotation.VisibleForTesting
    fun sendSignInTelemetry(action: String) {
        // The interaction is sent with an empty string argument and the PORTADA hierarchy. It is
        // skipped when there is no stored user.
        executeUseCase(
            useCase = {
                val userBO = getStoredUserUseCase.execute(Unit)
                if (userBO != null) telemetry.trackInteraction(
                    action, userBO.toUserModel(), createAppInfo(), "",
                    ScreenHierarchyMapper(CommonScreenNames.PORTADA).buildHierarchy()
                )
            },
            errorBlock = { }
        )
    }

    fun onUserLoaded(userBO: UserBO?) {
        // For example, a registering user gives REGISTRO_SAAS, which later becomes
        // "REGISTRO_SAAS-ok" in the sign-in telemetry.
        val action = if (isRegistering) CommonInteractionValues.REGISTRO_SAAS.toString()
        else CommonInteractionValues.LOGIN_SAAS.toString()
        // A null user skips the user action and the per-user events, but the "-ok" telemetry and
        // the state refresh still run.
        userBO?.let { user ->
            sendUserAction(user)
            if (isRegistering) {
                // The DMP event gets the network's telemetry name in lower case.
                telemetry.trackKruxEvent(DmpInteractionValues.REGISTRO_RRSS.toString(), loginNetwork.telemetryName.lowercase(), user.toUserModel())
                telemetry.trackSignUp(CommonInteractionValues.REGISTRO_OK.toString(), user.toUserModel(), createAppInfo(), loginNetwork.telemetryName)
                telemetry.trackEventBasic("af_complete_registration", user.toUserModel())
                telemetry.trackEvent(RecruitmentEvents.REGISTRO_OK.toString(), user.toUserModel())
            } else {
                telemetry.trackEvent(RecruitmentEvents.LOGIN.toString(), user.toUserModel())
                telemetry.trackEventBasic("af_login", user.toUserModel())
            }
        }
        // sendSignInTelemetry loads the stored user again and sends nothing if none is stored.
        sendSignInTelemetry("$action-ok")
        // Runs last, after telemetry, so the final state follows the isRegistering value set by
        // the token parse.
        refreshSignInState()
    }

    fun sendUserAction(userBO: UserBO) {
        // Failures are only logged and never change uiState.
        executeUseCase(
            useCase = { sendUserActionUseCase.execute(UserActionInput(clientId, userBO, UserActions.LOGIN_TRUSTED_APP.toString(), "")) },
            errorBlock = { ErrorLogger.logException(it) }
        )
    }

    fun setLanguageSelected(countryCode: String) {
        executeUseCase(
            useCase = { setUserLanguageUseCase.execute(
                UserLanguage(LocaleUtils.getLanguageCode(), countryCode, LocaleUtils.getIso3CountryCode())
            ) },
            errorBlock = { }
        )
    }

    fun setRegisterFlow(isRegisterFlow: Boolean) {
        isRegistering = isRegisterFlow
    }

    fun startAuthFlow(flowType: FlowType, launchAuthIntent: (AuthorizationRequest) -> Unit) {
        // Stored so that onSignInError can label a later failure with the right flow.
        this.flowType = flowType
        // LOGIN uses the sign-in/sign-up policy and REGISTER uses the sign-up policy. The same
        // policy is saved as the refresh token type and used to build the request, and telemetry
        // is sent before either.
        val policyName = when (flowType) {
            FlowType.LOGIN -> { sendSignInTelemetry(CommonInteractionValues.LOGIN_SAAS.toString()); policySigninSignup }
            FlowType.REGISTER -> { sendSignInTelemetry(CommonInteractionValues.REGISTRO_SAAS.toString()); policySignup }
        }
        getPrefsStore().saveRefreshTokenType(policyName)
        val request = when (flowType) {
            FlowType.LOGIN -> authInfoDspRemoteDataSource.buildAuthRequest(policySigninSignup)
            FlowType.REGISTER -> authInfoDspRemoteDataSource.buildAuthRequest(policySignup)
        }
        // Launching the intent is left to the caller. The result comes back through
        // makeSocialNetworkLogin.
        launchAuthIntent(request)
    }

    fun onSignInError() {
        // For example, LOGIN produces "LOGIN_SAAS-ko".
        val action = when (flowType) {
            FlowType.LOGIN -> CommonInteractionValues.LOGIN_SAAS.toString()
            FlowType.REGISTER -> CommonInteractionValues.REGISTRO_SAAS.toString()
        }
        sendSignInTelemetry("$action-ko")
        uiStateMutable.value = GuestUserState.DoneState
    }

    fun isEligibleForTrustedApp(): Boolean {
        if (ConfigStore.isOffersEnabledGetter()) {
            // Eligible only when offers are enabled, products exist and the user has no
            // subscriptions.
            return SubscriptionsUtils.hasProducts() && !SubscriptionsUtils.hasUserSubscriptions()
        }
        return false
    }

    @androidx.annotation.VisibleForTesting
    fun setCountryFromLocale() {
        // A null stored country becomes empty, which selects the device locale below.
        val countryCode = PrefsStore.getCountryCode().orEmpty()
        val countries = arrayListOf<String>()
        // The list always holds exactly one entry, either the stored country or the locale's
        // country.
        if (countryCode.isEmpty()) countries.add(getLocalCountryCode()) else countries.add(countryCode)
        updateDspCountry(countries)
        // That single entry is uppercased with Locale.ROOT, so "es" becomes "ES" whatever the
        // device locale is.
        setLanguageSelected(CollectionUtils.first(countries).uppercase(Locale.ROOT))
    }

    @androidx.annotation.VisibleForTesting
    fun updateDspCountry(values: List<String>) {
        executeUseCase(
            useCase = { updateDSPCountryUseCase.execute(values) },
            errorBlock = { }
        )
    }

    @androidx.annotation.VisibleForTesting
    fun updateSettingsFromDsp() {
        executeUseCase(
            useCase = {
                val success = updateLocalSettingsFromDSPUseCase.execute(Unit)
                uiStateMutable.value = when {
                    // The cases are checked in order: a failed settings update gives IdleState
                    // before eligibility is looked at. Otherwise an eligible user gets ErrorState
                    // and everyone else gets AnonymousState.
                    !success -> GuestUserState.IdleState
                    isEligibleForTrustedApp() -> GuestUserState.ErrorState
                    else -> GuestUserState.AnonymousState
                }
            },
            errorBlock = { uiStateMutable.value = GuestUserState.IdleState }
        )
    }

    fun loadScreenData() {
        // The two loads run independently and each fills its own LiveData.
        getConsentsAndLegalConsent()
        getLegalPolicy()
    }
}
