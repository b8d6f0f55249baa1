/*
 * Drives the profile tab by holding two LiveData streams, one with screen state and one with
 * one-shot navigation events, which the view observes through the two getters. On resume, the
 * stored user is loaded, then the first item list, and then the settings list, each through
 * executeUseCase, which writes a state per step into the shared uiState. Section clicks turn a
 * ProfileFragmentTypeBO into a new fragment wrapped in an OpenFragment event. Logout, screen open
 * and close, and consent changes also pass consent and action data to the AnalyticsTracker.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import analytics.ScreenHierarchyMapper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import channel.ui.SubscriptionPlusFragment
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.onetrust.otpublishers.headless.gcm.consent.OTGCMConsentStatus
import com.onetrust.otpublishers.headless.gcm.consent.OTGoogleConsentType
import app.ui2.ConsentModeMapper
import es.zenvivex.laligatv.mobile.features.debug.MbDebugFragment
import es.zenvivex.laligatv.mobile.features.otherdevices.MbOtherDevicesFragment
import es.zenvivex.laligatv.mobile.features.profile.MbNotificationsFragment
import es.zenvivex.laligatv.mobile.features.profile.consents.MbConsentsFragment
import es.zenvivex.laligatv.mobile.features.profile.help.MbHelpFragment
import es.zenvivex.laligatv.mobile.features.profile.myChannel.MbMyChannelFragment
import es.zenvivex.laligatv.mobile.features.profile.selectcountry.MbSelectCountryFragment
import es.zenvivex.laligatv.mobile.features.profile.wellaRa.MbWellaRaFragment
import es.zenvivex.laligatv.mobile.features.purchases.SubscriptionFragment
import es.zenvivex.laligatv.mobile.features.purchases.ppv.MbPurchasesPPVFragment
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.enums.ProfileFragmentTypeBO
import kotlinx.coroutines.launch
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import profile.LoadProfilesUseCase
import profile.LoadSecondaryProfilesUseCase
import androidx.fragment.app.Fragment
import app.usecase.GetCurrentUserUseCase
import app.usecase.GetUserProfileUseCase

/**
 * All data comes from the four use cases, each invoked with Unit, and all telemetry goes through
 * the single tracker.
 */
class MbProfileViewModel(
    private val getMoreItemsProfileUseCase: LoadProfilesUseCase,
    private val getSettingsProfileUseCase: LoadSecondaryProfilesUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val logOutUserCase: GetUserProfileUseCase,
    private val telemetry: AnalyticsTracker
) : BaseViewModel() {

    /**
     * This is written with value, not postValue, so every write in this class must run on the main
     * thread; the view sees it only as read-only LiveData.
     */
    private val uiState = MutableLiveData<ProfileState>()
    /**
     * Holds the latest navigation request; a new value replaces one the view has not yet handled.
     */
    private val navigation = MutableLiveData<ProfileNavigationEvent>()

    /*
    LiveData getters
     */
    fun getNavigationEvents(): LiveData<ProfileNavigationEvent> = navigation
    fun getUiStateEvents(): LiveData<ProfileState> = uiState

    /*
    Public methods
     */
    fun onResume() {
        // One coroutine runs the user fetch and then the item load in that order; the item load's
        // finally block then starts the settings load, so one resume triggers three loads.
        viewModelScope.launch {
            fetchStoredUserData()
            loadMoreItems()
        }
    }

    fun resetUiState() {
        uiState.value = ProfileState.SignedOut
    }

    /**
     * On failure an empty Refreshing list is posted instead, so the view still gets a list. After
     * either outcome the finally block sets Idle and chains loadSettingsItems.
     */
    fun loadMoreItems() {
        executeUseCase(
            useCase = {
                val items = getMoreItemsProfileUseCase(Unit)
                uiState.value = ProfileState.Refreshing(items)
            },
            onError = {
                uiState.value = ProfileState.Refreshing(emptyList())
            },
            finally = {
                uiState.value = ProfileState.Idle
                loadSettingsItems()
            }
        )
    }

    /**
     * Each call builds a fresh fragment instance, so repeated clicks never reuse one. OneTrust
     * emits Retry instead of opening a fragment, and Unknow emits nothing.
     */
    fun navigateToSection(type: ProfileFragmentTypeBO) {
        when (type) {
            ProfileFragmentTypeBO.Country -> navigateToFragment(MbSelectCountryFragment())
            ProfileFragmentTypeBO.Notifications -> navigateToFragment(MbNotificationsFragment())
            ProfileFragmentTypeBO.WellaRa -> navigateToFragment(MbWellaRaFragment())
            ProfileFragmentTypeBO.MyChannel -> navigateToFragment(MbMyChannelFragment())
            ProfileFragmentTypeBO.PurchaseSubscription -> navigateToFragment(SubscriptionFragment())
            ProfileFragmentTypeBO.RecomendedContent -> navigateToFragment(MbRecommendedContentFragment())
            ProfileFragmentTypeBO.Consents -> navigateToFragment(MbConsentsFragment())
            ProfileFragmentTypeBO.PurchasePPV -> navigateToFragment(MbPurchasesPPVFragment())
            ProfileFragmentTypeBO.Debug -> navigateToFragment(MbDebugFragment())
            ProfileFragmentTypeBO.OtherDevices -> navigateToFragment(MbOtherDevicesFragment())
            ProfileFragmentTypeBO.Support -> navigateToFragment(MbHelpFragment())
            ProfileFragmentTypeBO.AdSubscription -> navigateToFragment(SubscriptionPlusFragment())
            ProfileFragmentTypeBO.OneTrust -> {
                navigation.value = ProfileNavigationEvent.Retry
            }
            ProfileFragmentTypeBO.Unknow -> Unit // No navigation for .Unknow type
        }
    }

    /**
     * Public, so callers can also open a fragment that no ProfileFragmentTypeBO maps to.
     */
    fun navigateToFragment(fragment: Fragment) {
        navigation.value = ProfileNavigationEvent.OpenFragment(fragment)
    }

    fun onLegalPolicyClicked() {
        navigation.value = ProfileNavigationEvent.Close
    }

    fun onPrivacyClicked() {
        navigation.value = ProfileNavigationEvent.Finish
    }

    /**
     * Telemetry runs first, so it reads the stored user before logOutUserCase is invoked. After
     * success the state ends at Loading and a Back event is sent. On failure, only Loading is set
     * and no navigation happens.
     */
    fun logOut() {
        executeUseCase(
            useCase = {
                sendLogOutTelemetry()
                uiState.value = ProfileState.Empty
                uiState.value = ProfileState.Error
                logOutUserCase(Unit)
                uiState.value = ProfileState.Loading
                navigation.value = ProfileNavigationEvent.Back
            },
            onError = {
                uiState.value = ProfileState.Loading
            }
        )
    }

    /**
     * Posts ProfileContent, which replaces whatever state loadMoreItems left. A failure yields an
     * empty content list rather than no update.
     */
    fun loadSettingsItems() {
        executeUseCase(
            useCase = {
                val items = getSettingsProfileUseCase(Unit)
                uiState.value = ProfileState.ProfileContent(items)
            },
            onError = {
                uiState.value = ProfileState.ProfileContent(emptyList())
            }
        )
    }

    /**
     * Only the user is reloaded here; neither item list is fetched again.
     */
    fun refresh() {
        fetchStoredUserData()
    }

    /**
     * Opening the screen grants the mapped Google consents, and closing it denies them.
     */
    fun trackScreenOpened() {
        val consents = ConsentModeMapper.grantedConsents()
        telemetry.setGoogleConsents(consents)
    }

    fun trackScreenClosed() {
        val consents = ConsentModeMapper.deniedConsents()
        telemetry.setGoogleConsents(consents)
        // Firebase start is sent only after the denied consents are set, so it runs under those
        // consents.
        telemetry.sendFirebaseStart()
    }

    /**
     * The OneTrust consents are mapped and applied first, whatever their values.
     */
    fun onConsentsChanged(consents: OTGoogleConsentType) {
        val googleConsents = ConsentModeMapper.fromOneTrustConsents(consents)
        telemetry.setGoogleConsents(googleConsents)
        val consentStatus = OTGCMConsentStatus.DENIED.getStatus()
        val storageStatus = consents.getAdStorage().getStatus()
        // The flag is true when either ad storage or analytics storage equals the DENIED status.
        // For example, ad storage granted with analytics storage denied gives true, and both
        // granted gives false.
        val isAnalyticsStorageDenied: Boolean = if (storageStatus == consentStatus) {
            true
        } else {
            consents.getAnalyticsStorage().getStatus() == consentStatus
        }
        // Firebase start is sent only in the denied case; a fully granted change sends nothing
        // further.
        if (isAnalyticsStorageDenied) {
            telemetry.sendFirebaseStart()
        }
    }

    fun onEditProfileClicked() {
        navigation.value = ProfileNavigationEvent.Dismissed
    }

    @VisibleForTesting
    fun fetchStoredUserData() {
        // A missing user still updates the state, with an empty id, and errors are ignored, so the
        // previous state stays in place.
        executeUseCase(
            useCase = {
                val userBO = getStoredUserUseCase.invoke(Unit)
                with(uiState) { value = ProfileState.UserProfile(userBO?.idUser ?: "") }
            },
            onError = {}
        )
    }

    /**
     * Suspends so logOut can await it inside its own use-case block before changing state.
     */
    @VisibleForTesting
    suspend fun sendLogOutTelemetry() {
        executeUseCase(
            useCase = {
                val user = getStoredUserUseCase.invoke(Unit)
                user?.let {
                    // Runs only when a stored user exists. It records a LOGOUT action with that
                    // user's model, app info, and the hierarchy for the PERFIL screen, and errors
                    // are ignored so logout goes on.
                    telemetry.trackAction(
                        CommonInteractionValues.LOGOUT.toString(),
                        it.toUserModel(),
                        createAppInfo(),
                        null,
                        ScreenHierarchyMapper(CommonScreenNames.PERFIL).buildHierarchy()
                    )
                }
            },
            onError = {}
        )
    }
}
