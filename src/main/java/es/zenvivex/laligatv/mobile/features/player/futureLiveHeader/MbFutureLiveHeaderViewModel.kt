/*
 * Tracks whether a video is scheduled and lets the user toggle it, exposing the status and an
 * add/remove event as LiveData. checkIfVideoIsStored is expected before toggling, since it sets
 * isStored from a local lookup; until then isStored is false and the first toggle adds.
 * toggleVideo flips the flag and posts both LiveData values at once. The add or remove use case
 * then runs through launchSafely with an empty error handler, so the shown status does not depend
 * on that call's outcome.
 */
package es.zenvivex.laligatv.mobile.features.player.futureLiveHeader

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.video.AddScheduledVideoUseCase
import es.zenvivex.laligatvott.domain.video.GetLocalVideoUseCase
import es.zenvivex.laligatvott.domain.video.RemoveScheduledVideoUseCase

class MbFutureLiveHeaderViewModel(
    private val getLocalVideoUseCase: GetLocalVideoUseCase,
    private val addScheduledVideoUseCase: AddScheduledVideoUseCase,
    private val removeScheduledVideoUseCase: RemoveScheduledVideoUseCase
) :
    BaseViewModel() {

    private val statusState = MutableLiveData<ScheduleStatus>()
    /**
     * Carries one signal per toggle, kept apart from the lasting status.
     */
    private val eventState = MutableLiveData<ScheduleEvent>()

    /**
     * Mirrors the last status pushed to statusState; toggleVideo reads it to choose between
     * removing and adding.
     */
    private var isStored = false

    fun checkIfVideoIsStored(videoId: String) {
        getIfVideoIsStored(videoId)
    }

    // A successful lookup means the video is already scheduled; a failure means it is not.
    @VisibleForTesting
    fun getIfVideoIsStored(videoId: String) {
        launchSafely({
            getLocalVideoUseCase.execute(videoId)
            isStored = true
            statusState.value = ScheduleStatus.Saved
        }, onError = {
            isStored = false
            statusState.value = ScheduleStatus.NotSaved
        })
    }

    fun getStatusLiveData(): LiveData<ScheduleStatus> = statusState

    fun toggleVideo(video: VideoBO) {
        if (isStored) {
            isStored = false
            deleteVideo(video)
            statusState.value = ScheduleStatus.NotSaved
            eventState.value = ScheduleEvent.Removed
        } else {
            isStored = true
            storeVideo(video)
            statusState.value = ScheduleStatus.Saved
            eventState.value = ScheduleEvent.Added
        }
    }

    @VisibleForTesting
    fun storeVideo(video: VideoBO) {
        launchSafely({
            addScheduledVideoUseCase.execute(video)
        }, onError = { })
    }

    @VisibleForTesting
    fun deleteVideo(video: VideoBO) {
        launchSafely({
            removeScheduledVideoUseCase.execute(video)
        }, onError = { })
    }

    fun getEventLiveData(): LiveData<ScheduleEvent> = eventState
}
