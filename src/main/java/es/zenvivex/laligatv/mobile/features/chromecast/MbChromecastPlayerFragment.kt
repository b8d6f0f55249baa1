/*
 * Shows the sender-side controls while a video plays on a Chromecast receiver. newInstance packs
 * the video, user, start position, resume flag and audio language into arguments, and onCreate
 * reads them back. onViewCreated builds a ChromecastSenderActionsDelegate and an MbUiChromecast
 * wired to the parent fragment. That parent must implement MbPlayerUIUserActions,
 * MbPlayerBehaviour and MbPlayerChangeVideo, and must be an MbVideoPlayerFragment. The public
 * getters report the position, duration and audio language to callers, and return fallback values
 * until the cast UI exists.
 */
package es.zenvivex.laligatv.mobile.features.chromecast

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatv.mobile.features.player.SingleViewTouchableMotionLayout
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import videoflags.VideoFlags
import videohelper.VideoHelper
import player.MbPlayerBehaviour
import player.MbPlayerChangeVideo
import image.ImageLoader
import databinding.MbChromecastPlayerBinding
import ui.fragment.BaseFragment
import castplayer.ChromecastActions
import castplayer.MbPlayerUIUserActions
import ssm.SsmSession
import com.zenvivex.laligatv.telemetry.Telemetry

class MbChromecastPlayerFragment : BaseFragment() {

    /**
     * Must be assigned before onViewCreated, which passes it to the actions delegate; reading it
     * unset throws UninitializedPropertyAccessException.
     */
    lateinit var chromecastManager: MbChromecastManager
    private lateinit var video: VideoBO
    private lateinit var user: UserBO
    /**
     * The requested start position; for a live video, only the value 0 is treated as the live
     * edge.
     */
    private var startTime: Long = 0
    /**
     * When true, onViewCreated neither registers the message listener nor starts playback; it only
     * rebuilds the UI.
     */
    private var isResuming: Boolean = false
    private var audioTrackLanguageCode: String? = null
    private lateinit var chromecastActionsDelegate: ChromecastActions

    private lateinit var binding: MbChromecastPlayerBinding
    /**
     * Must be set before onViewCreated whenever isResuming is false, because the tracking id is
     * read from it there.
     */
    lateinit var telemetry: Telemetry
    private lateinit var mbPlayerUIUserActions: MbPlayerUIUserActions
    private lateinit var singleViewTouchableMotionLayout: SingleViewTouchableMotionLayout
    private lateinit var mbUIChromecast: MbUiChromecast

    companion object {
        fun newInstance(
            video: VideoBO,
            user: UserBO,
            startTime: Long,
            isResuming: Boolean,
            audioTrackLanguageCode: String?
        ) =
            MbChromecastPlayerFragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read back in onCreate.
                    putSerializable("video", video)
                    putSerializable("user", user)
                    putLong("start_time", startTime)
                    putBoolean("is_resuming", isResuming)
                    putString("audio_track_language_code", audioTrackLanguageCode)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the type-safe getSerializable on API 33 and above and a cast below it; the !! makes
        // a missing or wrongly typed argument throw at creation.
        video = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable("video", VideoBO::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable("video") as? VideoBO
        })!!
        user = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable("user", UserBO::class.java)
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable("user") as? UserBO
        })!!
        startTime = requireArguments().getLong("start_time")
        isResuming = requireArguments().getBoolean("is_resuming")
        audioTrackLanguageCode = requireArguments().getString("audio_track_language_code")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MbChromecastPlayerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDetach() {
        // The UI is built only in onViewCreated, so the fragment can detach before it exists; this
        // check avoids reading an uninitialized property.
        if (::mbUIChromecast.isInitialized) {
            mbUIChromecast.resetCircleProgress()
        }
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        chromecastActionsDelegate = ChromecastSenderActionsDelegate(
            user = user,
            video = video,
            chromecastManager = chromecastManager
        )

        ImageLoader(binding.ivBackground, VideoHelper.getImageUrl(video)).load()
        // These casts throw ClassCastException if the parent does not implement each interface or
        // is not an MbVideoPlayerFragment.
        mbPlayerUIUserActions = parentFragment as MbPlayerUIUserActions
        val mbPlaybackHost = parentFragment as MbPlayerBehaviour
        val mbPlaylistNavigator = parentFragment as MbPlayerChangeVideo
        singleViewTouchableMotionLayout =
            (parentFragment as MbVideoPlayerFragment).singleViewTouchableMotionLayout
        mbUIChromecast = MbUiChromecast(
            binding = binding,
            customProgressBar = binding.customProgressBar,
            singleViewTouchableMotionLayout = singleViewTouchableMotionLayout,
            mbPlayerUIUserActions = mbPlayerUIUserActions,
            playbackHost = mbPlaybackHost,
            playlistNavigator = mbPlaylistNavigator,
            fragment = parentFragment,
            chromecastActionsDelegate = chromecastActionsDelegate
        )

        if (!isResuming) {
            // The listener is registered before startPlayback is called, and each token the
            // receiver sends is saved to SsmSession.
            chromecastActionsDelegate.setMessageListener { token ->
                SsmSession.saveToken(token)
            }
            val telemetryId = telemetry.forUser(user.profile.id).trackingId
            // A missing tracking id is sent as an empty string.
            chromecastActionsDelegate.startPlayback(
                startTime,
                telemetryId ?: "",
                audioTrackLanguageCode
            )
        }

        // Runs on every view creation, whether resumed or not, so the controls are always put into
        // live or on-demand mode.
        updateVideoState()

        mbUIChromecast.setupTouchSeekBar()
    }

    fun updateVideoState() {
        if (VideoHelper.isLive(video)) {
            // Only a start time of exactly 0 passes true; any other value, such as 5000, passes
            // false.
            val isLiveEdge = startTime == 0L
            val showTimeshift = VideoFlags.isTimeshift(video)
            mbUIChromecast.setLiveMode(isLiveEdge, showTimeshift)
        } else {
            mbUIChromecast.setVodMode()
        }
    }

    fun getAudioLanguage(): String? {
        // Returns null before the UI is built or when no current audio track is set.
        return if (::mbUIChromecast.isInitialized) mbUIChromecast.currentAudio?.languageCode else null
    }

    fun getCurrentTime(): Long {
        // Until the cast UI is created, report the requested start position
        return if (::mbUIChromecast.isInitialized) {
            // On-demand videos return the cast position, and live videos without timeshift always
            // return 0. Timeshift live videos return the position only when it is above 10, so 8
            // gives 0 and 11 gives 11.
            if (!VideoHelper.isLive(video)) {
                mbUIChromecast.currentTime
            } else {
                if (VideoFlags.isTimeshift(video)) {
                    if (mbUIChromecast.currentTime > 10L) {
                        mbUIChromecast.currentTime
                    } else {
                        0
                    }
                } else {
                    0
                }
            }
        } else {
            startTime
        }

    }

    fun getDuration(): Long {
        // Only a timeshift live video whose position is above 10 reports mbUIChromecast.duration.
        // On-demand videos, other live videos and the state before the UI exists all return 0.
        return if (::mbUIChromecast.isInitialized) {
            if (VideoHelper.isLive(video)) {
                if (VideoFlags.isTimeshift(video)) {
                    if (mbUIChromecast.currentTime > 10L) {
                        mbUIChromecast.duration
                    } else {
                        0
                    }
                } else {
                    0
                }
            } else {
                0
            }
        } else {
            0
        }

    }
}
