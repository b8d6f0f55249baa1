/*
 * Drives a video's interaction sheet through two LiveData streams: one for one-shot user actions
 * and one for the video's favorite and channel checks. loadVideoState runs the favorite lookup and
 * then the channel check, and both write to the same check-state stream. The favorite flag is
 * filled by the lookup or by setFavorite, and it decides which event toggleFavorite and
 * toggleMyChannel emit. Every action method ends by setting Idle.
 */
package es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.video.isLive
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.domain.video.GetLocalVideoUseCase

class MbVideoInteractionSheetViewModel(
    private val getLocalVideoUseCase: GetLocalVideoUseCase,
    private val hasMyChannel: Boolean
) : BaseViewModel() {

    /**
     * Read by both toggle methods to choose the event. For example, after a successful lookup it
     * is true, so toggleFavorite emits FavoriteRemoved.
     */
    private var favorite : Boolean = false
    private val _lastAction = MutableLiveData<VideoInteractionState>()
    private val _checkState = MutableLiveData<CheckState>()

    fun setFavorite(value: Boolean) {
        favorite = value
    }

    fun getLastAction(): LiveData<VideoInteractionState> = _lastAction
    fun getCheckState(): LiveData<CheckState> = _checkState

    fun showShareAction() {
        _lastAction.value = VideoInteractionState.ShareRequested
        // Setting Idle right after the request means active observers receive ShareRequested once.
        // An observer that subscribes later gets Idle and does not act on the share again.
        _lastAction.value = VideoInteractionState.Idle
    }

    fun loadVideoState(video: VideoBO) {
        checkFavoriteVideo(video)
        checkMyChannel(video)
    }

    fun toggleFavorite() {
        if (favorite == true) {
            _lastAction.value = VideoInteractionState.FavoriteRemoved
        } else {
            _lastAction.value = VideoInteractionState.FavoriteAdded
        }
        _lastAction.value = VideoInteractionState.Idle
    }

    fun toggleMyChannel() {
        if (favorite == true) {
            _lastAction.value = VideoInteractionState.ChannelRemoved
        } else {
            _lastAction.value = VideoInteractionState.ChannelAdded
        }
        _lastAction.value = VideoInteractionState.Idle
    }

    fun resetActionState() {
        _lastAction.value = VideoInteractionState.Idle
    }

    // A video found in local storage counts as favorite; a failed lookup does not.
    @VisibleForTesting
    fun checkFavoriteVideo(video: VideoBO) {
        launchSafely(
            callback = {
                getLocalVideoUseCase.execute(video.id)
                setFavorite(true)
                if (video.isLive())
                    _checkState.value = CheckState.Favorited
                else
                    _checkState.value = CheckState.NotFavorited
            },
            onError = {
                setFavorite(false)
                if (video.isLive())
                    _checkState.value = CheckState.FavoriteError
                else
                    _checkState.value = CheckState.Unavailable
            }
        )
    }

    @VisibleForTesting
    fun checkMyChannel(video: VideoBO) {
        // A live video always gets MyChannelVideo, whatever the constructor flag says. Any other
        // video gets ChannelStatus carrying that flag, so a sheet built with hasMyChannel = true
        // reports ChannelStatus(true).
        if (video.isLive())
            _checkState.value = CheckState.MyChannelVideo
        else
            _checkState.value = CheckState.ChannelStatus(hasMyChannel)
    }
}
