/*
 * Drives a profile screen that shows recommended content from the user's stored sports and
 * favorite teams. Each load runs resume or sportsUpdated, then fetchStoredSports, then
 * getFavoriteTeams, and publishes results through content, while navigation carries screen
 * effects. storedSports is the shared state: fetchStoredSports fills it and
 * loadFavoriteTeamsIfSelected reads it, so teams load only after a fetch has found sports.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.ScreenHierarchyMapper
import app.adverts.PrefsStore
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.Sport2
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import domain.usecase.AllSportsUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.teams.SyncFavoriteTeamsUseCase
import kotlinx.coroutines.launch
import favorites.GetFavoriteTeamsUseCase

class MbRecommendedContentViewModel constructor(
    private val sharedPreferences: PrefsStore,
    private val telemetry : AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val syncFavoriteTeamsUseCase: SyncFavoriteTeamsUseCase,
    private val getFavoriteTeamsUseCase: GetFavoriteTeamsUseCase,
    private val getStoredSportsUseCase: AllSportsUseCase
) : BaseViewModel() {

    /**
     * Holds the last sports list fetched; it stays empty until fetchStoredSports succeeds, and
     * while empty loadFavoriteTeamsIfSelected does nothing.
     */
    @get:VisibleForTesting
    var storedSports: List<Sport2> = emptyList()

    private val mutableContent = MutableLiveData<ProfileSelection>()
    val content: LiveData<ProfileSelection> = mutableContent

    private val mutableNavigation = MutableLiveData<ProfileEffect>()
    val navigation: LiveData<ProfileEffect> = mutableNavigation


    fun fragmentCreated() {
        // Screen tracking is skipped when no user is stored, and any error is ignored.
        executeUseCase(execution = {
            val user = getStoredUserUseCase.execute(Unit)
            if (user != null) {
                telemetry.trackScreen(ScreenHierarchyMapper(
                    CommonScreenNames.PERFIL_CONTENIDO_RECOMENDADO
                ).buildHierarchy(), user.toUserModel(), createAppInfo())
            }
        }, onError = {})
    }

    fun resume() {
        viewModelScope.launch {
            fetchStoredSports()
        }
    }

    suspend fun fetchStoredSports() {
        // Content is first set to Sports, then to None if the list is empty, or to Teams through
        // getFavoriteTeams; a failure sets None.
        executeUseCase(execution = {
            storedSports = getStoredSportsUseCase.execute(Unit)
            mutableContent.value = ProfileSelection.Sports(storedSports)
            if (storedSports.isEmpty()) {
                mutableContent.value = ProfileSelection.None
            } else {
                getFavoriteTeams()
            }
        }, onError = {
            mutableContent.value = ProfileSelection.None
        })
    }

    fun getFavoriteTeams() {
        executeUseCase(
            execution = {
                val favoriteTeams = if (sharedPreferences.getUpdateTeams()) {
                    syncFavoriteTeamsUseCase.execute(Unit)
                } else {
                    getFavoriteTeamsUseCase.execute(Unit)
                }
                mutableContent.value = ProfileSelection.Teams(favoriteTeams)
            },
            onError = {}

        )
    }

    fun loadFavoriteTeamsIfSelected() {
        if (storedSports.isNotEmpty()) getFavoriteTeams()
    }

    fun openSportsSelection() {
        // postValue delivers on the main thread, so the effect may arrive after this call returns.
        mutableNavigation.postValue(ProfileEffect.Dismiss)
    }


    fun sportsUpdated() {
        viewModelScope.launch {
            fetchStoredSports()
        }
    }

    fun openFavoriteTeams() {
        mutableNavigation.postValue(ProfileEffect.Refresh)
    }

    fun clearState() {
        // Posting null replaces the last values, so a new observer receives null rather than stale
        // content or an old effect.
        mutableContent.postValue(null)
        mutableNavigation.postValue(null)
    }
}
