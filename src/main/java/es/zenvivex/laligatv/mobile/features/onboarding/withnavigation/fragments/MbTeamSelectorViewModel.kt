/*
 * Drives a favorite-team picker: it loads competitions, keeps only seasons that have teams, marks
 * teams already stored as favorites, lets the user toggle teams and, on continue, sends analytics
 * and stores the selection. Whether the user is onboarding (an onboarding mode other than NONE, or
 * the guest flow) decides which screen name is tracked and which step the screen moves to. The UI
 * observes three LiveData streams: the teams state, the screen step and a flag for when favorites
 * are marked. Stored favorites enter selectedTeams only through getSeasons, which calls
 * getFavoriteTeams.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import app.util3.capitalizeWords
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import analytics.ScreenHierarchyMapper
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.DmpInteractionValues
import onboarding.OnboardingModeTracker
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.competitions.GetCompetitionsUseCase
import es.zenvivex.laligatvott.domain.usecase.teams.StoreFavoriteTeamsUseCase
import app.model.Season2
import app.model.Team2
import kotlinx.coroutines.launch
import favorites.GetFavoriteTeamsUseCase

class MbTeamSelectorViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val storeFavoriteTeamsUseCase: StoreFavoriteTeamsUseCase,
    private val getCompetitionsUseCase: GetCompetitionsUseCase,
    private val getFavoriteTeamsUseCase: GetFavoriteTeamsUseCase
) : BaseViewModel() {

    private val _favoriteTeamsReady = MutableLiveData<Boolean>()
    val favoriteTeamsReady: LiveData<Boolean> = _favoriteTeamsReady

    private val _screenState = MutableLiveData<OnboardingStep>()
    val screenState: LiveData<OnboardingStep> = _screenState

    private val _teamsState = MutableLiveData<SeasonsState>()
    val teamsState: LiveData<SeasonsState> = _teamsState

    /**
     * Holds stored favorites plus teams the user toggled; before storing, continueClick keeps only
     * teams whose selected flag is true, a flag that toggleTeamSelection never changes.
     */
    var selectedTeams: MutableSet<Team2> = mutableSetOf()

    /**
     * Makes isOnboardingFlow true even when the tracker reports NONE.
     */
    private var guestFlow = false

    fun setGuestFlow(guestFlow: Boolean) {
        this.guestFlow = guestFlow
    }

    // True while an onboarding mode is active or the user came in through the guest flow.
    @VisibleForTesting
    fun isOnboardingFlow(): Boolean {
        return OnboardingModeTracker.getOnboardingMode().let { it != OnboardingModes.NONE } || guestFlow
    }

    private fun refreshTeamsState() {
        if (isOnboardingFlow()) {
            // Outside onboarding the teams state is left as it was.
            _teamsState.value = SeasonsState.SeasonsIdle
        }
    }

    @VisibleForTesting
    fun showFinalState() {
        if (isOnboardingFlow()) {
            _screenState.value = OnboardingStep.SeasonsPick
        } else {
            // Both values are set synchronously, so active observers get Finish and then Intro,
            // while observers that subscribe later only see Intro.
            _screenState.value = OnboardingStep.Finish
            _screenState.value = OnboardingStep.Intro
        }
    }

    fun resume() {
        executeUseCase({
            // With no stored user, nothing is tracked.
            getStoredUserUseCase(Unit)?.let { user ->
                val hierarchy =
                    if (isOnboardingFlow()) {
                        ScreenHierarchyMapper(CommonScreenNames.REGISTRO_EQUIPOS_FAVORITOS)
                    } else {
                        ScreenHierarchyMapper(CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS)
                    }.buildHierarchy()

                telemetry.trackScreen(
                    hierarchy,
                    user.toUserModel(),
                    createAppInfo()
                )
            }
        }, { })
    }

    // Sends one analytics action and one DMP event per selected team.
    @VisibleForTesting
    suspend fun sendStatistics() = executeUseCase({
        // Each selected team yields one action and one DMP event; with two teams, four telemetry
        // calls are made, each team sending its capitalized slug as the action value and its
        // shortname as the DMP value.
        getStoredUserUseCase(Unit)?.let { user ->
            selectedTeams.forEach {
                val value = it.slug.capitalizeWords()
                val hierarchy =
                    if (isOnboardingFlow()) {
                        ScreenHierarchyMapper(CommonScreenNames.REGISTRO_EQUIPOS_FAVORITOS)
                    } else {
                        ScreenHierarchyMapper(CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS)
                    }.buildHierarchy()

                telemetry.trackAction(
                    CommonInteractionValues.REGISTRAR_EQUIPOS_FAVORITOS.toString(),
                    user.toUserModel(),
                    createAppInfo(),
                    value,
                    hierarchy
                )
                telemetry.trackKruxEvent(
                    DmpInteractionValues.EQUIPOPORTADA_ADD.toString(),
                    it.shortname,
                    user.toUserModel()
                )
            }
        }
    }, { })

    fun storeFavoriteTeams() {
        executeUseCase({
            // The screen moves to its final step only if storing succeeds.
            storeFavoriteTeamsUseCase(selectedTeams.toList())
        }, { }, onSuccess = {
            showFinalState()
        })
    }

    /**
     * Membership follows the Team2 equality used by the set; a team already present is removed,
     * otherwise it is added.
     */
    fun toggleTeamSelection(selectedTeam: Team2) {
        if (selectedTeams.contains(selectedTeam)) {
            selectedTeams.remove(selectedTeam)
        } else {
            selectedTeams.add(selectedTeam)
        }
    }

    fun retry() {
        getSeasons()
        refreshTeamsState()
    }

    fun postInitialState() {
        if (isOnboardingFlow()) {
            // postValue lets this run off the main thread; observers receive the step later, on
            // the main thread.
            _screenState.postValue(OnboardingStep.SportsPick)
        } else {
            _screenState.postValue(OnboardingStep.Intro)
        }
    }

    fun continueClick() {
        viewModelScope.launch {
            // Replaces the set with its selected-flagged teams first, so both the statistics and
            // the stored list see only those teams.
            selectedTeams = getTeamsToStore()
            sendStatistics()
            storeFavoriteTeams()
        }
    }

    @VisibleForTesting fun getTeamsToStore() = selectedTeams.filter { it.selected }.toMutableSet()

    // Marks the teams that are already stored as favorites as selected.
    @VisibleForTesting
    fun getFavoriteTeams(seasons: List<Season2>?) {
        executeUseCase({
            val favoriteTeams = getFavoriteTeamsUseCase.invoke(Unit)
            seasons?.let { seasonList ->
                seasonList.forEach { season ->
                    season.teams.forEach { team ->
                        favoriteTeams.forEach {
                            // Ids match ignoring case; because selectedTeams is a set, adding an
                            // equal team twice keeps one entry.
                            if (it.id.equals(team.id, true)) {
                                team.selected = true
                                selectedTeams.add(team)
                            }
                        }

                        // Set once per team inside the loop, so it becomes true only when at least
                        // one team exists; with null seasons it is never set.
                        _favoriteTeamsReady.value = true
                    }
                }
            }
        }, { })
    }

    fun getSeasons() {
        // Any failure in this block posts the not_teams failure instead of a loaded state.
        executeUseCase({
            getCompetitionsUseCase(Unit).let { seasons ->
                val seasonsWithTeams = mutableListOf<Season2>()
                // Seasons without teams are dropped, so they never reach the loaded state.
                seasons.forEach { season ->
                    if (season.teams.isNotEmpty()) {
                        seasonsWithTeams.add(season)
                    }
                }

                // With no teams, onboarding goes straight to SeasonsPick, while the profile screen
                // shows the not_teams failure and then Intro.
                if (seasonsWithTeams.isEmpty()) {
                    if (!isOnboardingFlow()) {
                        _teamsState.value =
                            SeasonsState.SeasonsFailure(R.string.not_teams)
                    }
                    showFinalState()
                } else {
                    _teamsState.value = SeasonsState.SeasonsLoaded(seasonsWithTeams)
                    getFavoriteTeams(seasonsWithTeams)
                }
            }
        }, { _teamsState.postValue(SeasonsState.SeasonsFailure(R.string.not_teams)) })
    }
}
