/*
 * Holds the video for the continue-watching screen, turns each button click into a LiveData event,
 * and publishes a header state built from that video. loadVideo must run before showHeaderImage,
 * because video is lateinit and reading it while unset throws.
 */
package es.zenvivex.laligatv.mobile.features.player.continueWatching

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.video.getVideoTypeName

class ContinueWatchingViewModel : ViewModel() {
    private val _headerState = MutableLiveData<HeaderState>()
    val headerState: LiveData<HeaderState> get() = _headerState

    private val _events = MutableLiveData<ContinueWatchingEvent>()
    val events: LiveData<ContinueWatchingEvent> get() = _events

    lateinit var video: VideoBO

    fun loadVideo(video: VideoBO) {
        this.video = video
    }

    fun onContinueClick() {
        _events.value = ContinueWatchingEvent.ContinueClicked
    }

    fun onDismissClick() {
        _events.value = ContinueWatchingEvent.DismissClicked
    }

    fun onRestartClick() {
        _events.value = ContinueWatchingEvent.RestartClicked
    }

    /**
     * The image value is whatever getVideoTypeName returns for the loaded video.
     */
    fun showHeaderImage() {
        _headerState.value = HeaderState.ShowHeaderImg(
            imgUrl = video.getVideoTypeName()
        )
    }
}
