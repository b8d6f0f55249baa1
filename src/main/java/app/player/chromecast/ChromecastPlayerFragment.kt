/*
 * Fragment showing cast playback controls for one video. newInstance packs the arguments and
 * onCreate reads them back; onViewCreated then builds a ChromecastPlaybackController and a
 * ChromecastPlayerView wired to the parent fragment, and starts a cast session unless resuming.
 * chromecastManager and telemetry must be assigned before onViewCreated runs. The public getters
 * let the parent read position, duration and audio language, with fallbacks before the view
 * exists.
 */
package app.player.chromecast

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adverts.PrefsStore
import app.binding.PlayerControlsBinding
import app.extensions2.isLiveAdsEligible
import app.player.PlayerControls
import app.player.PlaylistNavigator
import app.video.getVideoTypeName
import app.video.isLive
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatv.mobile.features.player.SingleViewTouchableMotionLayout
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import image2.ContextImageLoader
import playback.PlaybackController
import playback.CastControls
import base.BaseFragment

class ChromecastPlayerFragment : BaseFragment(){

	lateinit var chromecastManager: ChromecastManager

	/**
	 * Live videos report live status, flagged true only when startTime is 0 (startTime 0L gives
	 * true, 5000L gives false), plus ad eligibility; on-demand videos get onCastDisconnected.
	 * Requires mbUIChromecast, so it is only called after onViewCreated builds it.
	 */
	private fun refreshCastControls() {
		mbUIChromecast.also { ui->
			if (video.isLive()) {
				ui.onLiveStatusChanged(startTime == 0L, video.isLiveAdsEligible)
			} else {
				ui.onCastDisconnected()
			}
		}

	}


	private lateinit var video: VideoBO
	private lateinit var user: UserBO
	private var startTime: Long = 0
	/**
	 * When true, onViewCreated neither registers the token saver nor starts a session.
	 */
	private var isResuming: Boolean = false
	private var audioTrackLanguageCode: String? = null

	private lateinit var chromecastActionsDelegate: PlaybackController
	private lateinit var binding: PlayerControlsBinding
	lateinit var telemetry: AnalyticsTracker
	private lateinit var mbPlayerUIUserActions: CastControls
	private lateinit var singleViewTouchableMotionLayout: SingleViewTouchableMotionLayout
	private lateinit var mbUIChromecast: ChromecastPlayerView

	companion object {
		/**
		 * Stores the token in the PrefsStore singleton; passed to observeToken as a function
		 * reference.
		 */
		private fun saveSsmToken(ssmToken: String) {
			PrefsStore.instance.saveSessionToken(ssmToken)
		}

		/**
		 * Argument keys must match those read in onCreate; audioTrackLanguageCode may be null.
		 */
		fun newInstance(
			video: VideoBO,
			user: UserBO,
			startTime: Long,
			isResuming: Boolean,
			audioTrackLanguageCode: String?
		): ChromecastPlayerFragment {
			val fragment = ChromecastPlayerFragment()
			val bundle = Bundle()
			bundle.putSerializable("video", video)
			bundle.putSerializable("user", user)
			bundle.putLong("start_time", startTime)
			bundle.putBoolean("is_resuming", isResuming)
			bundle.putString("audio_track_language_code", audioTrackLanguageCode)
			fragment.arguments = bundle
			return fragment
		}
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// From TIRAMISU on, the typed getSerializable is used; older versions cast with as?, so a
		// missing or mistyped value becomes null and the !! throws.
		video = requireArguments().let { bundle ->
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				bundle.getSerializable("video", VideoBO::class.java)
			} else {
				@Suppress("DEPRECATION") bundle.getSerializable("video") as? VideoBO
			}
		}!!
		user = requireArguments().let { bundle ->
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				bundle.getSerializable("user", UserBO::class.java)
			} else {
				@Suppress("DEPRECATION") bundle.getSerializable("user") as? UserBO
			}
		}!!
		// Missing keys fall back to 0L, false and null.
		startTime = requireArguments().getLong("start_time")
		isResuming = requireArguments().getBoolean("is_resuming")
		audioTrackLanguageCode = requireArguments().getString("audio_track_language_code")

	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Inflates with the fragment's own layoutInflater and no parent container.
		binding = PlayerControlsBinding.inflate(layoutInflater)

		return binding.root
	}

	override fun onDetach() {
		// Detach can happen before onViewCreated built the view, so the check avoids an
		// uninitialized-property exception.
		if (::mbUIChromecast.isInitialized) {
			mbUIChromecast.cancelCircleProgress()
		}
		super.onDetach()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Created first because ChromecastPlayerView takes it as an argument.
		chromecastActionsDelegate = ChromecastPlaybackController(user, video, chromecastManager)
		ContextImageLoader(binding.backgroundImage, video.getVideoTypeName()).load()

		// Each cast throws if the parent is missing or does not implement CastControls,
		// PlayerControls, PlaylistNavigator and MbVideoPlayerFragment.
		mbPlayerUIUserActions = parentFragment as CastControls
		val playerUIState = parentFragment as PlayerControls
		val playlistNavigator = parentFragment as PlaylistNavigator
		singleViewTouchableMotionLayout =
			(parentFragment as MbVideoPlayerFragment).getSingleViewTouchableMotionLayout()

		val customProgressBar = binding.customProgressBar

		mbUIChromecast = ChromecastPlayerView(
			binding,
			customProgressBar,
			singleViewTouchableMotionLayout,
			mbPlayerUIUserActions,
			playerUIState,
			playlistNavigator,
			parentFragment,
			chromecastActionsDelegate
		)


		if (!isResuming) {
			with(chromecastActionsDelegate) {
				observeToken(::saveSsmToken)
				// The session ID comes from a new telemetry session for the guest ID, and is an
				// empty string when that ID is null.
				startSession(startTime, telemetry.createSession(user.guest.id).sessionId ?: "" ,audioTrackLanguageCode)
			}
		}

		// Runs only after mbUIChromecast is assigned, since both calls use it.
		refreshCastControls()
		mbUIChromecast.bindSeekBar()

	}

	fun getCurrentAudioLanguage(): String? {
		// Null before the view exists or when no audio is selected.
		return if (::mbUIChromecast.isInitialized) mbUIChromecast.selectedAudio?.lang else null
	}

	// Live streams only report a position when ad-eligible and past 10 seconds
	fun getCurrentTime(): Long {
		// Before the view exists this returns startTime. For an ad-eligible live video,
		// currentTime 8 gives 0 and 15 gives 15; on-demand returns currentTime unchanged.
		return if (::mbUIChromecast.isInitialized) {
			val mbui = mbUIChromecast
			if (video.isLive()) {
				if (video.isLiveAdsEligible) {
					if (mbui.currentTime > 10) {
						mbui.currentTime
					} else {
						0
					}
				} else {
					0
				}
			} else {
				mbui.currentTime
			}
		} else {
			startTime
		}
	}


	/**
	 * Duration comes back only for ad-eligible live streams past 10 seconds. On-demand video
	 * always gets 0, and so does any video before the UI exists.
	 */
	fun getDuration(): Long {
		return if (::mbUIChromecast.isInitialized) {
			val mbui = mbUIChromecast
			if (video.isLive()) {
				if (video.isLiveAdsEligible) {
					// The threshold tests currentTime, not castDuration, so an ad-eligible live
					// video at currentTime 15 returns castDuration whatever its value.
					if (mbui.currentTime > 10) {
						mbui.castDuration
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
