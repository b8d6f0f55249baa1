/*
 * Shows the header for a live video that has not started yet and lets the user toggle a reminder
 * for it. If a video was supplied, view creation asks the view model whether it is stored, builds
 * an alarm scheduler for it, wires the alert icon and binds the title, image, subtitle and start
 * time. Two LiveData streams drive the rest: the status picks the filled or outline icon, and
 * one-off events schedule or cancel the alarm.
 */
package es.zenvivex.laligatv.mobile.features.player.futureLiveHeader

import android.app.AlarmManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import base.BaseFragment
import app.binding.FutureLiveHeaderBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.extensions2.formatFullMonthDay
import app.extensions2.formatTime
import rallelio.AlarmScheduler
import image2.ContextImageLoader
import app.video.durationOf
import app.video.getSubtitle
import app.video.getVideoTypeName

/**
 * Android recreates fragments through the no-argument constructor, so after recreation video stays
 * unset and only the observers get installed.
 */
class MbFutureLiveHeaderFragment() : BaseFragment() {

    private lateinit var video: VideoBO
    constructor(video: VideoBO) : this() {
        this.video = video
    }

    private val viewModel: MbFutureLiveHeaderViewModel by viewModels()
    private lateinit var notificationsHandler: AlarmScheduler

    private var _binding: FutureLiveHeaderBinding? = null
    private val binding get() = _binding!!

    private fun observeEvents() {
        // Bound to the view lifecycle, so callbacks stop once the view is destroyed.
        viewModel.getEventLiveData().observe(viewLifecycleOwner) {
            when (it) {
                ScheduleEvent.Added -> {
                    notificationsHandler.scheduleAlarm()
                }
                ScheduleEvent.Removed -> {
                    notificationsHandler.cancelAlarm()
                }
            }
        }
    }

    private fun setupAlertClickListener() {
        binding.ivFutureLiveAlert.setOnClickListener {
            // Without exact alarms allowed, setting the alert only opens their settings and stores
            // nothing.
            if (viewModel.getStatusLiveData().value != ScheduleStatus.Saved && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                !requireContext().getSystemService(AlarmManager::class.java).canScheduleExactAlarms()) {
                // Example: on API 31 with exact alarms denied and status NotSaved, a click reaches
                // the scheduler and the view model is not toggled. Once the status is Saved, a
                // click always toggles.
                notificationsHandler.scheduleAlarm()
            } else {
                // The listener changes nothing itself; icon and alarm updates arrive only through
                // the observers.
                viewModel.toggleVideo(video)
            }
        }
    }

    private fun observeNotificationState() {
        viewModel.getStatusLiveData().observe(viewLifecycleOwner) {
            when (it) {
                ScheduleStatus.Saved -> showAlertFilled()
                ScheduleStatus.NotSaved -> showAlertOutline()
            }
        }
    }

    private fun bindVideo() {
        binding.tvFutureLiveTitle.text = video.name
        ContextImageLoader(binding.tvFutureLiveHeader, video.getVideoTypeName()).load()
        binding.liveTag.subtitle.text = video.getSubtitle()
        // With no start date, the hour and date keep the layout's own text.
        video.durationOf().start?.let { date ->
            binding.tvFutureLiveHour.text = date.formatTime()
            binding.tvFutureLiveDate.text = date.formatFullMonthDay()
        }
    }

    fun showAlertFilled() {
        binding.ivFutureLiveAlert.setImageResource(R.drawable.ic_alert_fill)
    }

    fun showAlertOutline() {
        binding.ivFutureLiveAlert.setImageResource(R.drawable.ic_alert_outline)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FutureLiveHeaderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The video is only set when the fragment was created with one
        if (this::video.isInitialized) {
            viewModel.checkIfVideoIsStored(video.id)
            notificationsHandler = AlarmScheduler(requireContext(), video)
            setupAlertClickListener()
            bindVideo()
        }

        // Registered even without a video, so the icon still follows any status the view model
        // holds.
        observeNotificationState()
        observeEvents()
    }
}
