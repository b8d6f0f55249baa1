/*
 * Loads the schedule container, removes ended lives, sorts the rest by date and publishes them as
 * ScheduleState with String day labels placed between the videos. Taps, long presses and checkbox
 * toggles are passed on as ScheduleEvent values. getDayLabel builds both the list headers and the
 * label sent by postHeader.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.schedules

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config4.ConfigStore
import app.container.ContainerInput
import app.core.LaLigaApplication
import app.extensions2.formatDayAndMonth
import app.extensions2.formatWeekdayDayMonth
import app.util3.capitalize
import app.video.durationOf
import app.video.isSameAirTime
import app.video.isSameTimeAsNow
import app.video.isToday
import app.video.withoutEndedLives
import domain.videosort.VideoDateComparator
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.usecase.container.GetContainerUseCase
import java.util.Date

class MbSchedulesViewModel(private val containerUseCase: GetContainerUseCase) : BaseViewModel() {

    val state: LiveData<ScheduleState>
        get() = mutableState

    private val mutableState: MutableLiveData<ScheduleState> = MutableLiveData()

    val events: LiveData<ScheduleEvent>
        get() = mutableEvents

    private val mutableEvents: MutableLiveData<ScheduleEvent> = MutableLiveData()

    fun toggleVideoChecked(video: VideoBO, isChecked: Boolean) {
        mutableEvents.postValue(ScheduleEvent.VideoToggled(video, isChecked))
    }

    fun fetchPageLives() {
        // State becomes Empty in two cases: the container has no videos, or every video is dropped
        // as an ended live. The action assigns value directly, which LiveData allows only on the
        // main thread, while onError uses postValue.
        executeUseCase(
            action = {
                val uiContainer =
                    containerUseCase.execute(
                        ContainerInput(
                            ConfigStore.adFormat,
                            ConfigStore.isMaintenanceModeGetter
                        )
                    )
                mutableState.value =
                    if (uiContainer.videos.isEmpty()) ScheduleState.Empty
                    else uiContainer.videos
                        .withoutEndedLives()
                        .sortedWith(VideoDateComparator())
                        .takeIf(List<VideoBO>::isNotEmpty)
                        ?.let { ScheduleState.Loaded(insertDateHeaders(it)) }
                        ?: ScheduleState.Empty
            },
            onError = {
                mutableState.postValue(ScheduleState.Empty)
            }
        )
    }

    @VisibleForTesting
    fun insertDateHeaders(videoList: List<VideoBO>): List<Any> {
        // Empty input is returned unchanged, as the same list instance.
        if (videoList.isEmpty()) return videoList
        return mutableListOf<Any>().apply {
            // Starting with the first video compares that video with itself, so it gets a header
            // only if isSameAirTime reports a difference. Example: A and B share an air time and C
            // does not, giving [A, B, label(C), C].
            var previousVideo = videoList.first()
            videoList.forEach { video ->
                if (!previousVideo.isSameAirTime(video)) add(getDayLabel(video))
                add(video)
                previousVideo = video
            }
        }
    }

    @VisibleForTesting
    fun formatDate(date: Date?): String = date?.formatDayAndMonth().orEmpty()

    fun onVideoClicked(video: VideoBO) {
        mutableEvents.postValue(ScheduleEvent.VideoClicked(video))
    }

    /**
     * A VideoBO becomes its day label, a String is used as it is, and any other item posts an
     * empty header.
     */
    fun postHeader(item: Any) {
        val header = (item as? VideoBO)?.let {
            getDayLabel(it)
        } ?: (item as? String).orEmpty()
        mutableState.postValue(ScheduleState.DateHeader(header))
    }

    fun refresh() {
        fetchPageLives()
    }

    @VisibleForTesting
    fun getDayLabel(video: VideoBO): String {
        val context = LaLigaApplication.instance
        // The branches are checked in order, so isToday wins over isSameTimeAsNow. A null start
        // leaves only the capitalized label, or an empty string in the last branch.
        return when {
            video.isToday() -> context.getString(R.string.date_today).capitalize() +
                formatDate(video.durationOf().start)
            video.isSameTimeAsNow() -> context.getString(R.string.tag_tomorrow).capitalize() +
                formatDate(video.durationOf().start)
            else -> video.durationOf().start?.formatWeekdayDayMonth().orEmpty().capitalize()
        }
    }

    fun onVideoLongClicked(video: VideoBO) {
        mutableEvents.postValue(ScheduleEvent.VideoLongClicked(video))
    }
}
