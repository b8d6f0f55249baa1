/*
 * Drives a favourite-sports picker that runs in two modes: onboarding (an entry flow is active or
 * the guest flow is set) and profile editing. loadData starts a remote fetch of sports with
 * favourites, a read of stored sports and the onboarding prompt. Their results fill selectedSports
 * and three LiveData streams: the sports list, a navigation state and a nullable one-off event.
 * onContinueClick keeps only sports flagged selected, sends telemetry and then stores the
 * favourites. isOnboardingMode decides, case by case, between skipping ahead and showing content,
 * and between the registration and profile screen names.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.ScreenHierarchyMapper
import app.extensions.joinWithSemicolons
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.Sport2
import app.model.UserActionInput
import app.usecase.GetCurrentUserUseCase
import app.util3.capitalizeWords
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import domain.usecase.AllSportsUseCase
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.common.enums.UserActions
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.sports.GetRemoteSportsWithFavoritesUseCase
import es.zenvivex.laligatvott.domain.usecase.sports.StoreFavoriteSportsUseCase
import es.zenvivex.laligatvott.domain.usecase.user.SendUserActionUseCase
import kotlinx.coroutines.launch
import logging.ErrorLogger
import onboarding.OnboardingModeTracker

class MbSelectSportsViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val storeFavoriteSportsUseCase: StoreFavoriteSportsUseCase,
    private val getRemoteSportsWithFavoritesUseCase: GetRemoteSportsWithFavoritesUseCase,
    private val sendUserActionUseCase: SendUserActionUseCase,
    private val getStoredSportsUseCase: AllSportsUseCase,
    private val clientId: String
) : BaseViewModel() {

    private val _sports = MutableLiveData<List<Sport2>>()
    val sports: LiveData<List<Sport2>> = _sports

    /**
     * Written by both fetch paths: loadStoredSelection replaces the whole set, while
     * updateSelection only adds to it, so a replacement that runs later discards sports added
     * before it.
     */
    var selectedSports: MutableSet<Sport2> = mutableSetOf()
    /**
     * When true, isOnboardingMode returns true even if the tracker reports NONE.
     */
    var guestFlow: Boolean = false


    private val _screenState = MutableLiveData<ScreenState>()
    val screenState: LiveData<ScreenState> = _screenState

    /**
     * Nullable so that clearState can reset it once an observer has handled the event.
     */
    private val _event = MutableLiveData<SportsState?>()
    val event: LiveData<SportsState?> = _event

    /**
     * Any selected sport gives Purchased. An empty set falls through to Proceed in onboarding and
     * to Required otherwise.
     */
    fun updateContinueState() {
        if (selectedSports.isNotEmpty()) {
            _screenState.value = ScreenState.Purchased
        } else {
            updateNextState()
        }
    }

    /**
     * During onboarding a failed fetch only moves the flow on. Elsewhere the user sees the generic
     * error string through SportsFailure.
     */
    fun handleFetchError() {
        if (isOnboardingMode()) {
            updateNextState()
        } else {
            ErrorLogger.log("onException: ")
            _event.value =
                SportsState.SportsFailure(R.string.some_error_exists)
        }
    }

    fun handleFetchedSports(sportsList: List<Sport2>?) {
        ErrorLogger.log("onSuccess: ")
        // Outside onboarding, both null and empty lists end in Required: null goes straight to
        // updateNextState, and an empty list does so through updateSelection.
        if (isOnboardingMode() && sportsList.isNullOrEmpty()) {
            updateNextState()
        } else {
            sportsList?.let { updateSelection(it) } ?: updateNextState()
        }
    }

    fun onContinueClick() {
        viewModelScope.launch {
            // Filtering comes first so that statistics and storage cover only sports whose
            // selected flag is true.
            selectedSports = filterEnabledSports()
            sendStatistics()
            storeFavoriteSports(ArrayList(selectedSports))
        }
    }


    fun onResume() {
        // The screen is tracked only when a stored user exists. The empty second block leaves any
        // failure without a visible effect.
        executeUseCase({
            val user = getStoredUserUseCase.execute(Unit)
            user?.let {
                val screenName = if (isOnboardingMode()) {
                    ScreenHierarchyMapper(CommonScreenNames.REGISTRO_DEPORTES_FAVORITOS)
                } else {
                    ScreenHierarchyMapper(CommonScreenNames.PERFIL_DEPORTES_FAVORITOS)
                }.buildHierarchy()
                telemetry.trackScreen(screenName, it.toUserModel(), createAppInfo())
            }
        }, {

        })
    }


    fun loadData() {
        fetchSports()
        fetchStoredSports()
        showOnboardingPrompt()
    }

    @VisibleForTesting
    fun filterEnabledSports(): MutableSet<Sport2> =
        selectedSports.filterTo(HashSet()) { it.selected }


    /**
     * With exactly one sport in onboarding, the list is never shown. The sport is added and
     * stored, and storeFavoriteSports then calls updateContinueState, which posts Purchased
     * because the set is no longer empty. With two or more sports, or outside onboarding,
     * SportsLoaded is posted instead.
     */
    @VisibleForTesting
    fun updateSelection(sports: List<Sport2>) {
        if (sports.isEmpty()) updateNextState()
        else if (sports.size == 1) {
            if (isOnboardingMode()) {
                selectedSports.addAll(sports)
                storeFavoriteSports(sports)
            } else {
                _event.value = SportsState.SportsLoaded(sports)
                selectedSports.addAll(sports)
            }
        } else {
            _event.value = SportsState.SportsLoaded(sports)
            selectedSports.addAll(sports)
        }
    }

    @VisibleForTesting
    fun sendInterestsStatistics(user: UserBO) {
        // The label joins telemetryName values with commas, so two sports "a" and "b" give "a,b".
        telemetry.trackKruxEvent(
            action = DmpInteractionValues.INTERESES_SELECT.toString(),
            label = selectedSports.joinToString(",") { it.telemetryName },
            userAnalytics = user.toUserModel()

        )
    }

    @VisibleForTesting
    fun sendStatistics() {
        executeUseCase({
            val user = getStoredUserUseCase.execute(Unit)
            user?.let {
                // Sends one interaction event per selected sport, each labelled with its
                // capitalised telemetry name, followed by a single interests event for the whole
                // set.
                selectedSports.forEach { sport ->
                    val screenName = if (isOnboardingMode()) {
                        ScreenHierarchyMapper(CommonScreenNames.REGISTRO_DEPORTES_FAVORITOS)
                    } else {
                        ScreenHierarchyMapper(CommonScreenNames.PERFIL_DEPORTES_FAVORITOS)
                    }.buildHierarchy()
                    telemetry.trackInteraction(
                        eventName = CommonInteractionValues.REGISTRAR_DEPORTES_FAVORITOS.toString(),
                        userAnalytic = it.toUserModel(),
                        label = sport.telemetryName.capitalizeWords(),
                        appAnalytics = createAppInfo(), analyticsHierarchy = screenName
                    )
                }
                sendInterestsStatistics(it)
            }
        }, { })
    }

    fun showOnboardingPrompt() {
        if (isOnboardingMode()) {
            _event.value = SportsState.SportsIdle
        }
    }


    fun storeFavoriteSports(sports: List<Sport2>) {
        // The favourites are stored even when the list is empty, but the user action is sent only
        // for a non-empty list, with its value joined by semicolons.
        executeUseCase({
            storeFavoriteSportsUseCase.execute(sports)
            if (sports.isNotEmpty()) {
                val userInputEntity = UserActionInput(
                    clientId, null, UserActions.UPDATE_PREFERRED_SPORT.toString(),
                    sports.joinWithSemicolons()
                )
                sendUserActionUseCase.execute(userInputEntity)
            }

            if (isOnboardingMode()) {
                updateContinueState()
            } else {
                // LiveData.setValue notifies active observers at once, so they receive Cancelled
                // and then Required in that order.
                _screenState.value = ScreenState.Cancelled
                _screenState.value = ScreenState.Required
            }

        }, { })
    }


    // Onboarding applies while an entry flow is active or the user is in the guest flow
    @VisibleForTesting
    fun isOnboardingMode(): Boolean =
        OnboardingModeTracker.getOnboardingMode() != OnboardingModes.NONE || guestFlow

    /**
     * Rebuilds the selection from the stored flags, replacing the previous set rather than merging
     * with it.
     */
    fun loadStoredSelection(sports: List<Sport2>) {
        selectedSports =
            sports.filterTo(HashSet()) { it.selected }
    }


    fun showNextStep() = updateNextState()

    fun updateNextState() {
        _screenState.value = if (isOnboardingMode()) ScreenState.Proceed else ScreenState.Required

    }

    /**
     * Clears both streams so that an observer attaching again does not replay the last state or
     * event.
     */
    fun clearState() {
        _screenState.value = null
        _event.value = null
    }

    fun fetchSports() {
        executeUseCase({
            val remoteSports = getRemoteSportsWithFavoritesUseCase.execute(Unit)
            handleFetchedSports(remoteSports)
        }, {
            handleFetchError()
        })
    }


    fun fetchStoredSports() {
        // The full stored list is published unfiltered, and only the selection is narrowed to
        // sports flagged selected.
        executeUseCase({
            val storedSports = getStoredSportsUseCase.execute(Unit)
            _sports.value = storedSports
            loadStoredSelection(storedSports)
        }, { })
    }
}
