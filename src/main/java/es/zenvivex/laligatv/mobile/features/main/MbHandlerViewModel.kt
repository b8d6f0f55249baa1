/*
 * Drives the main mobile screen's consent and legal-policy flow and its tab bar. It loads the
 * stored consents and routes them either to a guest-notification check or to loading the legal
 * policy. It publishes each outcome as a ConsentState in mutableState for the UI. Consents live in
 * allConsents, which reloadConsents and onConsentsAccepted replace, and acceptLegalPolicy records
 * the policy version and saves them through refreshConsents. Tabs are fetched into mutableTabs
 * while tab-type positions are recorded, so onTabChanged can report screen analytics and trigger
 * the rating prompt on the home tab.
 */
package es.zenvivex.laligatv.mobile.features.main

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.ScreenHierarchyMapper
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import app.usecase.GetCurrentUserUseCase
import es.zenvivex.laligatv.mobile.features.enums.FlowType
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.enums.TabBarNameBO
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatvott.domain.usecase.consents.GetConsentsWithLegalUseCase
import es.zenvivex.laligatvott.domain.usecase.consents.SetConsentStatusUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.GetLegalPolicyUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.LastPolicyHasBeenAcceptedUseCase
import es.zenvivex.laligatvott.domain.usecase.legal.SetBradeVikAcceptedUseCase
import kotlinx.coroutines.launch
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.ConsentBO
import app.model.FullPolicyMetadata
import app.model.TabBar
import app.sheet.base.AppPreferences
import app.sheet.base.RatingManager
import app.adverts.PrefsStore
import tabs.GetListTabsMbUseCase
import extensions.isGuest

class MbHandlerViewModel(
    private val setConsentStatusUseCase: SetConsentStatusUseCase,
    private val getConsentsWithLegalUseCase: GetConsentsWithLegalUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getLegalPolicyUseCase: GetLegalPolicyUseCase,
    private val lastPolicyHasBeenAcceptedUseCase: LastPolicyHasBeenAcceptedUseCase,
    private val setBradeVikAcceptedUseCase: SetBradeVikAcceptedUseCase,
    private val spRating: AppPreferences,
    private val ratingManager: RatingManager,
    private val telemetry: AnalyticsTracker,
    private val getListTabsMbUseCase: GetListTabsMbUseCase
) : BaseViewModel() {
    /**
     * Set by loadLegalPolicy from getLegalPolicy's callback. It is null when loading failed; then
     * acceptLegalPolicy does nothing and publishConsents sends a null policy.
     */
    private var legalPolicy: FullPolicyMetadata? = null

    /**
     * Declared lateinit, so reading it before reloadConsents or onConsentsAccepted assigns it
     * throws UninitializedPropertyAccessException. hasUnacceptedConsents, publishConsents,
     * acceptLaligaConsent and refreshConsents all depend on one of those having run first.
     */
    lateinit var allConsents: MutableList<ConsentBO>
    /**
     * Starts true, so the first routeAfterConsents outside onboarding goes to the
     * guest-notification check. checkBradeVik clears it before reloading, so that reload goes to
     * loadLegalPolicy instead.
     */
    private var guestNotificationPending: Boolean = true

    val mutableTabs = MutableLiveData<List<TabBar>>()
    val tabsLiveData: LiveData<List<TabBar>> get() = mutableTabs
    /**
     * -1 means no tab of that type has been recorded. While homeIndex is -1, no position in
     * onTabChanged matches it, so the rating prompt never shows.
     */
    private var myChannelIndex = -1
    private var exploreIndex = -1
    private var homeIndex = -1
    private var schedulesIndex = -1
    private var profileIndex = -1
    private var leaguesIndex = -1
    val mutableState = MutableLiveData<ConsentState>()
    private val stateLiveData: LiveData<ConsentState> = mutableState

    fun getState() = stateLiveData
    fun getHomeIndex(): Int{
        return homeIndex
    }

    @VisibleForTesting
    fun hasUnacceptedConsents(): Boolean {
        // Side effect before the check: for the two fixed ids, the matching sheet flag in spRating
        // is set to the inverse of the consent's enabled state, so a disabled consent stores true.
        allConsents.forEach { consent ->
            when (consent.id) {
                "LALIGA" -> spRating.setNotificationSheetShown(!consent.isEnabled)
                "08f4933e-7ffa-4d69-8d7e-e217a03c9d9c" -> spRating.setProfileSheetShown(!consent.isEnabled)
            }
        }
        // True when at least one consent is disabled. An empty list gives false, because all()
        // over no elements is true.
        return !allConsents.all { it.isEnabled }
    }


    @VisibleForTesting
    suspend fun checkBradeVik() {
        executeUseCase(
            execute = {
                if (PrefsStore.instance.isAcceptanceExpired()) {
                    val expired = lastPolicyHasBeenAcceptedUseCase.execute(Unit)
                    // Only a false result triggers the reload. guestNotificationPending is cleared
                    // first so that routeAfterConsents then goes to loadLegalPolicy.
                    if (!expired) {
                        guestNotificationPending = false
                        reloadConsents()
                    }
                }
            },
            onError = {}
        )
    }

    fun showRatingPrompt() {
        // The first lambda publishes ConsentDismissedState and the second ConsentRejectedState;
        // RatingManager decides which one runs.
        ratingManager.prompt(
            {
                mutableState.value = ConsentState.ConsentDismissedState
            }, {
                mutableState.value = ConsentState.ConsentRejectedState
            }
        )
    }

    fun checkSheetDialogs() {
        // checkBradeVik suspends, so the dialogs run inside viewModelScope and stop when
        // the ViewModel is cleared.
        viewModelScope.launch {
            ratingManager.runDialogs(
                { reloadConsents() },
                { checkBradeVik() })
        }
    }


    @VisibleForTesting
    fun routeAfterConsents() {
        // Outside onboarding, with the guest check still pending, the stored user decides the next
        // state. Otherwise, including during onboarding, the legal policy is loaded.
        if (!spRating.isOnboarding() && guestNotificationPending) {
            checkShowNotificationGuest()
        } else {
            loadLegalPolicy()
        }
    }

    @VisibleForTesting
    fun checkShowNotificationGuest() {
        executeUseCase(
            execute = {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    // A null user or a guest user ends here with no state change. For any other
                    // user, the notification-sheet flag picks between ConsentAcceptedState plus
                    // showGuestSheet and showNoDialog.
                    if (!user.isGuest()) {
                        if (spRating.isNotificationSheetShown()) {
                            mutableState.value = ConsentState.ConsentAcceptedState
                            showGuestSheet()
                        } else {
                            showNoDialog()
                        }
                    }
                }
            },
            onError = { _ ->
            }
        )
    }

    fun checkUser() {
        executeUseCase(
            execute = {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    // Only a stored guest user starts the register flow; a null or non-guest user
                    // leaves the state unchanged.
                    if (user.isGuest()) {
                        mutableState.value = ConsentState.ConsentFlowState(FlowType.REGISTER)
                    }
                }
            },
            onError = {}
        )
    }

    @VisibleForTesting
    fun reloadConsents() {
        // A fresh list is assigned before fetching, so addAll never appends to a previous load. A
        // failed fetch yields an empty list, and routing still proceeds.
        allConsents = ArrayList()
        getConsentsAndLegalConsent { consents ->
            allConsents.addAll(consents)
            routeAfterConsents()
        }
    }

    fun getConsentsAndLegalConsent(callback: (resultData: List<ConsentBO>) -> Unit) {
        // On error, callback receives an empty list instead of the failure.
        executeUseCase(
            execute = {
                val storedConsent = getConsentsWithLegalUseCase.execute(Unit)
                callback(storedConsent)
            },
            onError = { error ->
                callback(emptyList())
            }
        )
    }

    fun getLegalPolicy(callback: (FullPolicyMetadata?) -> Unit) {
        // On error, callback gets null, which loadLegalPolicy stores and acceptLegalPolicy then
        // skips.
        executeUseCase(
            execute = {
                callback(getLegalPolicyUseCase.execute(Unit))
            },
            onError = {
                callback(null)
            }
        )
    }

    @VisibleForTesting
    fun loadLegalPolicy() {
        getLegalPolicy {
            legalPolicy = it
            // During onboarding the policy is accepted without publishing anything. Any unaccepted
            // consent adds 5 sessions, and onboarding is switched off after acceptance. Outside
            // onboarding, the unaccepted consents and the policy are published for the UI.
            if (spRating.isOnboarding()) {
                if (hasUnacceptedConsents()) spRating.addSessions(5)
                acceptLegalPolicy()
                spRating.setOnboarding(false)
            } else {
                publishConsents()
            }
        }
    }

    @VisibleForTesting
    fun toScreenName(value: TabBarNameBO): CommonScreenNames {
        // The when is an exhaustive expression over TabBarNameBO, so a new enum value stops
        // compilation until it is mapped here.
        return when (value) {
            TabBarNameBO.INICIO -> CommonScreenNames.INICIO
            TabBarNameBO.EXPLORAR -> CommonScreenNames.EXPLORAR
            TabBarNameBO.BUSCADOR -> CommonScreenNames.BUSCADOR
            TabBarNameBO.DIRECTOS_PROGRAMADOS -> CommonScreenNames.DIRECTOS_PROGRAMADOS
            TabBarNameBO.MI_CANAL -> CommonScreenNames.MI_CANAL
            TabBarNameBO.PERFIL -> CommonScreenNames.PERFIL
            TabBarNameBO.LEAGUE -> CommonScreenNames.LEAGUES
        }
    }

    @VisibleForTesting
    fun loadTabs() {
        // Indices are not reset first, so a tab type missing from a new response keeps its earlier
        // index. On error, the tabs become an empty list while the indices stay.
        executeUseCase(
            execute = {
                val tabsResponse = getListTabsMbUseCase.execute(Unit)
                for (tab in tabsResponse) {
                    // indexOf returns the first equal element, so with duplicate tabs the first
                    // match is stored. SEARCH and EXPLORE both write exploreIndex, so the later
                    // one wins: [HOME, SEARCH, EXPLORE] gives homeIndex 0 and exploreIndex 2.
                    when (tab.tabType) {
                        (TabTypesBO.HOME) -> {
                            homeIndex = tabsResponse.indexOf(tab)
                        }

                        (TabTypesBO.SEARCH) -> {
                            exploreIndex = tabsResponse.indexOf(tab)
                        }

                        (TabTypesBO.EXPLORE) -> {
                            exploreIndex = tabsResponse.indexOf(tab)
                        }

                        (TabTypesBO.MYCHANNEL) -> {
                            myChannelIndex = tabsResponse.indexOf(tab)
                        }

                        TabTypesBO.PROFILE -> {
                            profileIndex = tabsResponse.indexOf(tab)
                        }

                        TabTypesBO.SCHEDULES -> {
                            schedulesIndex = tabsResponse.indexOf(tab)
                        }
                        TabTypesBO.LEAGUES -> {
                            leaguesIndex = tabsResponse.indexOf(tab)
                        }

                    }
                }
                mutableTabs.value = tabsResponse
            },
            onError = { _ ->
                mutableTabs.value = emptyList()
            }
        )
    }

    fun reloadTabs(){
        loadTabs()
    }

    fun launchRating(){
        ratingManager.launch()
    }

    /**
     * Devuelve los consents no aceptados
     */
    fun filterNotAccepted(consents: List<ConsentBO>): List<ConsentBO> {
        // Keeps the input order. An empty input, or one where every consent is enabled, gives an
        // empty list.
        val filtered = mutableListOf<ConsentBO>()
        consents.forEach {
            if (!it.isEnabled) {
                filtered.add(it)
            }
        }
        return filtered
    }

    fun onConsentsAccepted(consents: List<ConsentBO>) {
        // The new list holds the same ConsentBO objects. hasUnacceptedConsents also refreshes the
        // sheet flags before adding 5 sessions.
        allConsents = consents.toMutableList()

        if (hasUnacceptedConsents()) {
            spRating.addSessions(5)
        }

        acceptLegalPolicy()
    }

    /**
     * PARA MOBILE EXCLUIMOS LEGAL_CONDITIONS
     */
    @VisibleForTesting
    fun filterBradeVik(consents: List<ConsentBO>): List<ConsentBO> =
        consents.filter { !it.id.equals("LEGAL_CONDITIONS", ignoreCase = true) }

    fun acceptLaligaConsent() {
        // Enables the consent with the first fixed id in place, then saves the whole list through
        // refreshConsents.
        for (consent in allConsents) {
            if (consent.id == "LALIGA") {
                consent.isEnabled = true
            }
        }
        refreshConsents()
    }


    fun setConsents(consents: List<ConsentBO>) {
        // The LEGAL_CONDITIONS entry, matched ignoring case, is dropped before saving; failures
        // are ignored.
        executeUseCase(
            execute = {
                val consents = filterBradeVik(consents)
                setConsentStatusUseCase.execute(consents)
            },
            onError = { }
        )
    }

    fun setMyChannelIndex(index: Int){
        myChannelIndex = index
    }

    fun setExploreIndex(index:Int){
        exploreIndex = index
    }

    fun setHomeIndex(index: Int){
        homeIndex = index
    }

    fun setLeaguesIndex(index: Int){
        leaguesIndex = index
    }

    fun setProfileIndex(index: Int){
        profileIndex = index
    }

    fun setSchedulesIndex(index: Int){
        schedulesIndex = index
    }

    fun setGuestNotificationPending(pending: Boolean){
        guestNotificationPending = pending
    }

    fun setBradeVikAccepted(major: Int, minor: Int) {
        // The use case gets a FullPolicyMetadata built from major and minor alone; errors are
        // ignored.
        executeUseCase(
            execute = {
                setBradeVikAcceptedUseCase.execute(
                    FullPolicyMetadata(
                        major = major,
                        minor = minor,
                        file = ""
                    )
                )
            },
            onError = {}
        )
    }

    @VisibleForTesting
    fun publishConsents() {
        // Only disabled consents are published, together with the last loaded policy, which may be
        // null.
        val filtered: List<ConsentBO> = filterNotAccepted(allConsents)
        mutableState.value = ConsentState.ConsentData(filtered, legalPolicy)
    }

    @VisibleForTesting
    fun showGuestSheet() {
        // Clears the notification-sheet flag and adds 10 sessions in spRating.
        spRating.setNotificationSheetShown(false)
        spRating.addSessions(10)
    }

    @VisibleForTesting
    fun acceptLegalPolicy() {
        // With no loaded policy, nothing is saved, not even the consents. With one, its version is
        // recorded, PrefsStore stores the acceptance time that checkBradeVik later tests for
        // expiry, and the consents are saved.
        legalPolicy?.let { policy ->
            setBradeVikAccepted(policy.major, policy.minor)
            PrefsStore.instance.saveAcceptedTime()
            refreshConsents()
        }
    }

    @VisibleForTesting
    fun showNoDialog() {
        // Publishes ConsentSavedState and clears the profile-sheet flag.
        mutableState.value = ConsentState.ConsentSavedState
        spRating.setProfileSheetShown(false)
    }

    fun onTabChanged(position: Int) {
        // Returns early if tabs were never loaded. A position past the list falls back to INICIO
        // for analytics; for example, position 5 with 3 tabs. Tracking needs a stored user, but
        // the home check does not: a position equal to homeIndex shows the rating prompt either
        // way.
        executeUseCase(
            execute = {
                mutableTabs.value ?: return@executeUseCase
                var currentTab = TabBarNameBO.INICIO
                mutableTabs.value?.let{
                    tabs ->
                    if (position < tabs.size) {
                        currentTab = tabs[position].screenNames
                    }
                }
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.trackScreen(
                        ScreenHierarchyMapper(toScreenName(currentTab)).buildHierarchy(),
                        user.toUserModel(),
                        appAnalytics = createAppInfo()
                    )
                }

                if(position == homeIndex) {
                    showRatingPrompt()
                }
            },
            onError = { }
        )
    }

    fun refreshConsents() {
        // Saves every held consent; setConsents removes LEGAL_CONDITIONS first.
        setConsents(allConsents)
    }




}
