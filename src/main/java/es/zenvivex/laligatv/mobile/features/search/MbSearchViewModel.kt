/*
 * Drives a search screen. Typed text goes to onSearchTextChanged, which restarts a 500 ms Timer;
 * its DebouncedSearchTask calls getSearch for texts longer than two characters. getSearch loads
 * the search schema if it is still empty, hands it to the search use case and routes the returned
 * videos through onSearchResults, which posts Empty or grouped Results to the results LiveData.
 * Telemetry calls fetch the stored user and report screens and interactions, with flags limiting
 * how often some of them fire. The schema, the flags and the timer are mutable state touched from
 * the main thread, timer threads and launched work.
 */
package es.zenvivex.laligatv.mobile.features.search

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.container.removeHiddenVideos
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.SearchPaths
import app.search.SearchUseCase
import app.usecase.GetCurrentUserUseCase
import app.video.isLive
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonEventNames
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.search.GetSearchSchemaUseCase
import java.util.Timer
import java.util.TimerTask

class MbSearchViewModel(
    private val searchUseCase: SearchUseCase,
    private val getSearchSchemaUseCase: GetSearchSchemaUseCase,
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase
) : BaseViewModel() {

    /**
     * Written with postValue from timer threads and launched work, so observers see the latest
     * state. This holds Loading, Results, Empty, Error or Initial.
     */
    val results = MutableLiveData<SearchViewState>()

    /**
     * Empty means not yet loaded. getSearch and getSearchPetitionSchema fetch it only while it is
     * empty, so a non-empty schema is kept for the life of the view model.
     */
    var petitionSchema: List<SearchPaths> = mutableListOf()
    /**
     * Cleared after a results interaction is tracked and set back to true 2000 ms later by
     * scheduleTelemetryReset. This caps that event at one per two seconds.
     */
    var resultsTelemetryEnabled = true
    private var searchTelemetryEnabled = true
    /**
     * Replaced on every text change. A cancelled Timer cannot schedule again, so
     * onSearchTextChanged builds a new one each time.
     */
    var debounceTimer = Timer()
        private set


    /**
     * Sends the chosen video's id as the label. Nothing is sent when the stored user is null.
     */
    fun sendTelemetry(video: VideoBO) {
        safeLaunch({
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackInteraction(
                    eventName = CommonEventNames.BUSCAR_OK.toString(),
                    userAnalytic = it.toUserModel(),
                    appAnalytics = createAppInfo(),
                    label = video.id, analyticsHierarchy = ScreenHierarchyMapper(
                        CommonScreenNames.EXPLORAR_RESULTADOS
                    ).buildHierarchy()
                )
            }

        }, {
        })
    }

    @VisibleForTesting
    fun setSearchTelemetry(charSequence: CharSequence) {
        // Fires only when the text is exactly one character, such as "g" but not "go". The flag
        // then stays false, so clearing the text and typing again does not fire it a second time.
        if (searchTelemetryEnabled && charSequence.length == 1) {
            safeLaunch({
                getStoredUserUseCase.execute(Unit)?.let {
                    telemetry.trackSignUp(
                        CommonEventNames.BUSCAR.toString(),
                        it.toUserModel(),
                        createAppInfo(),
                        analyticsHierarchy = ScreenHierarchyMapper(
                            CommonScreenNames.EXPLORAR_RESULTADOS
                        ).buildHierarchy()
                    )
                }

            }, {
            })
            searchTelemetryEnabled = false
        }
    }

    @VisibleForTesting
    fun sendExploreSearchTelemetry() {
        safeLaunch({
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackScreen(
                    ScreenHierarchyMapper(CommonScreenNames.EXPLORAR_BUSCAR).buildHierarchy(),
                    userAnalytics = it.toUserModel(),
                    appAnalytics = createAppInfo()
                )
            }
        }, {
        })
    }

    @VisibleForTesting
    fun sendExploreResultsTelemetry() {
        safeLaunch({
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackScreen(
                    ScreenHierarchyMapper(CommonScreenNames.EXPLORAR_RESULTADOS).buildHierarchy(),
                    userAnalytics = it.toUserModel(),
                    appAnalytics = createAppInfo()
                )
            }

        }, {
        })
    }

    @VisibleForTesting
    fun sendSearchExploreResultsTelemetry(sequence: String) {
        if (resultsTelemetryEnabled) {
            safeLaunch({
                getStoredUserUseCase.execute(Unit)?.let {
                    telemetry.trackInteraction(
                        CommonInteractionValues.BUSCAR.toString(),
                        userAnalytic = it.toUserModel(),
                        appAnalytics = createAppInfo(),
                        sequence,
                        ScreenHierarchyMapper(CommonScreenNames.EXPLORAR_RESULTADOS).buildHierarchy()
                    )
                    // The flag is cleared only when a user was found, so with no stored user the
                    // next debounced search tries again.
                    resultsTelemetryEnabled = false
                    scheduleTelemetryReset()
                }
            }, {
            })
        }
    }

    @VisibleForTesting
    fun scheduleTelemetryReset() {
        // Posted to the main looper, so the reset runs on the main thread 2000 ms later, whichever
        // thread calls this.
        Handler(Looper.getMainLooper()).postDelayed({ resultsTelemetryEnabled = true }, 2000)
    }

    fun onVideoSelected(video: VideoBO) {
        sendTelemetry(video)
    }

    @VisibleForTesting
    fun onSearchResults(searchResults: List<VideoBO>) {
        // An empty list posts Empty and skips the results screen telemetry.
        if (searchResults.isEmpty()) {
            results.postValue(SearchViewState.Empty)
        } else {
            sendExploreResultsTelemetry()
            postGroupedResults(searchResults)
        }
    }

    // Live videos are wrapped in a container that is placed before the other results
    @VisibleForTesting
    fun postGroupedResults(searchResults: List<VideoBO>) {
        // For example, three live and two archived videos give items [ContainerBO "livesSearch",
        // list of the two archived]. With only archived videos, items holds just that list.
        val livesList = searchResults.filter { it.isLive() }
        val archiveList = searchResults.filter { !it.isLive() }

        val items = mutableListOf<Any>()

        if (archiveList.isNotEmpty()) {
            items.add(archiveList)
        }

        if(livesList.isNotEmpty()){
            val livesSearch = ContainerBO(id = "livesSearch").apply {
                removeHiddenVideos(livesList)
            }
            items.add(0, livesSearch)

        }
        results.postValue(SearchViewState.Results(items))
    }

    /**
     * Posts Loading at once, before the schema or results load, so the screen shows progress
     * meanwhile.
     */
    fun getSearch(searchText: String) {
        results.postValue(SearchViewState.Loading)
        safeLaunch({
            // Discards any debounce task still scheduled on the current timer, so it cannot start
            // a second search after this one.
            debounceTimer.cancel()
            // A search started before the schema has arrived (text handed in by a search link) loads it first.
            if (petitionSchema.isEmpty()) petitionSchema = getSearchSchemaUseCase.execute(Unit)
            // The schema is set on the use case right before each execute, so every search uses
            // the schema held at that moment.
            val searchResults =
                searchUseCase.setSearchPaths(petitionSchema).execute(searchText)
            onSearchResults(searchResults)
        }, {
        })
    }

    fun getSearchPetitionSchema() {
        if (petitionSchema.isEmpty()) {
            safeLaunch({
                petitionSchema = getSearchSchemaUseCase.execute(Unit)
            }, {
            })
        }
    }

    fun clearResults() {
        results.postValue(SearchViewState.Initial)
    }

    /**
     * Both calls launch work without waiting, so a search can start before the schema arrives.
     */
    fun loadInitialData() {
        getSearchPetitionSchema()
        sendExploreSearchTelemetry()
    }

    /**
     * Each change posts a state at once, then restarts the debounce. An empty text ends in
     * Initial.
     */
    fun onSearchTextChanged(charSequence: CharSequence) {
        if (charSequence.isNotEmpty()) {
            results.postValue(SearchViewState.Error)
        }
        debounceTimer.cancel()
        debounceTimer = Timer()
        // Typing "gol" quickly schedules three tasks, but each new timer cancels the last. After
        // 500 ms with no change, only the "gol" task runs on the timer thread.
        debounceTimer.schedule(DebouncedSearchTask(charSequence, this), 500)
        if (charSequence.isEmpty()) {
            results.postValue(SearchViewState.Initial)
        }
        setSearchTelemetry(charSequence)
    }

    /**
     * Keeps the text as it was when the task was scheduled, not the current text.
     */
    class DebouncedSearchTask(
        private val sequence: CharSequence,
        private val model: MbSearchViewModel
    ) : TimerTask() {
        override fun run() {
            // Texts of one or two characters are never searched. They keep the state posted by
            // onSearchTextChanged.
            if (sequence.length > 2) {
                model.getSearch(sequence.toString())
                model.sendSearchExploreResultsTelemetry(sequence.toString())
            }
        }
    }
}
