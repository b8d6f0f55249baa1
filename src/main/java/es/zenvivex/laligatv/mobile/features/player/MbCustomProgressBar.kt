package es.zenvivex.laligatv.mobile.features.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import app.binding.ProgressBarBinding
import app.util3.ContextUtils
import app.util3.TimeFormatter
import es.zenvivex.laligatv.R

class MbCustomProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Passes progress changes on without the fromUser flag.
     */
    class SeekBarListener(
        private val progressChanged: (SeekBar, Int) -> Unit,
        private val startTracking: () -> Unit,
        private val stopTracking: () -> Unit
    ) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) = progressChanged(seekBar, progress)

        override fun onStartTrackingTouch(seekBar: SeekBar) = startTracking()

        override fun onStopTrackingTouch(seekBar: SeekBar) = stopTracking()
    }

    companion object {
        // Consumes every touch so the live seek bar cannot be dragged
        private fun blockTouch(view: View, event: MotionEvent): Boolean = true
        private fun allowTouch(view: View, event: MotionEvent): Boolean = false

        /**
         * The callback fires only when the label was unselected. Repeat clicks do nothing until
         * setLiveLabelSelected(false) or setLiveMode clears it.
         */
        private fun onLiveLabelClick(binding: ProgressBarBinding, liveLabelClicked: () -> Unit, view: View) {
            if (!binding.liveLabel.isSelected) {
                binding.liveLabel.isSelected = true
                liveLabelClicked()
            }
        }
    }

    val binding = ProgressBarBinding.inflate(LayoutInflater.from(context), this, true)

    fun setLiveMode(
        isLiveNow: Boolean, isTimeshift: Boolean, liveLabelClicked: () -> Unit
    ) {
        binding.liveLabel.isSelected = isLiveNow

        binding.liveLabel.visibility = VISIBLE
        binding.endTimeText.visibility = GONE

        binding.seekBar.progressDrawable = context.getDrawable(R.drawable.live_seekbar)
        binding.seekBar.thumbTintList =
            ContextUtils.getColorStateList(context, R.color.live_event)

        if (!isTimeshift) {
            binding.seekBar.setOnTouchListener(Companion::blockTouch)
            // Overrides the live thumb tint set above, so the thumb is invisible when timeshift is
            // off.
            binding.seekBar.thumbTintList =
                ContextUtils.getColorStateList(context, android.R.color.transparent)
            binding.startTimeText.visibility = GONE

            // A max and progress of 1 keep the bar drawn full, with the thumb hidden and touches
            // blocked.
            binding.seekBar.max = 1
            binding.seekBar.progress = 1
        } else {
            binding.startTimeText.visibility = VISIBLE
        }

        bindLiveLabelClick(binding, liveLabelClicked)
    }

    fun setVodMode() {
        binding.startTimeText.visibility = VISIBLE
        binding.endTimeText.visibility = VISIBLE
        binding.liveLabel.visibility = GONE
        // Returning false lets the SeekBar handle drags again, replacing blockTouch from live
        // mode.
        binding.seekBar.setOnTouchListener(Companion::allowTouch)
        binding.seekBar.progressDrawable = context.getDrawable(R.drawable.vod_seekbar)

        binding.seekBar.progress = 0
        binding.seekBar.thumbTintList =
            ContextUtils.getColorStateList(context, R.color.on_content_vod)
    }

    fun getSeekbarProgress() = binding.seekBar.progress.toLong()

    fun forward(
        secondsToForward: Int,
        onCurrentSecond: (Float) -> Unit,
        forwardResultInSeconds: (Int) -> Unit
    ) {
        // Advances only while the result stays below max. Otherwise it clamps to max, skips
        // onCurrentSecond and still reports the requested seconds. Example: max 100, progress 95,
        // forward 10 gives progress 100.
        if ((binding.seekBar.max)
            > binding.seekBar.progress + secondsToForward
        ) {
            binding.seekBar.progress += secondsToForward
            onCurrentSecond(binding.seekBar.progress.toFloat())

            forwardResultInSeconds(secondsToForward)
        } else {
            binding.seekBar.progress = binding.seekBar.max
            forwardResultInSeconds(secondsToForward)
        }
    }

    fun initProgress(initTime: Double) {
        // Both values keep only the whole seconds of initTime, so 90.7 becomes 90.
        binding.seekBar.progress = initTime.toInt()
        binding.seekBar.max = initTime.toInt()
    }

    fun isLiveLabelSelected() = binding.liveLabel.isSelected

    fun rewind(
        secondsToRewind: Int,
        onCurrentSecond: (Float) -> Unit,
        rewindResultInSeconds: (Int) -> Unit
    ) {
        // The check is strict, so landing exactly on 0 takes the else branch. Example: progress
        // 10, rewind 10 gives progress 0 and reports 0.
        if ((binding.seekBar.progress - secondsToRewind) > 0) {
            binding.seekBar.progress -= secondsToRewind
            onCurrentSecond(binding.seekBar.progress.toFloat())

            rewindResultInSeconds(secondsToRewind)
        } else {
            binding.seekBar.progress = 0
            rewindResultInSeconds(0)
        }
    }

    fun bindLiveLabelClick(
        customProgressBarBinding: ProgressBarBinding,
        liveLabelClicked: () -> Unit
    ) {
        customProgressBarBinding.liveLabel.setOnClickListener { view: View ->
            onLiveLabelClick(
                customProgressBarBinding,
                liveLabelClicked,
                view
            )
        }
    }

    fun setSeekBarListener(
        onProgressChanged: (SeekBar, Int) -> Unit,
        onStartTrackingTouch: () -> Unit,
        onStopTrackingTouch: () -> Unit
    ) = binding.seekBar.setOnSeekBarChangeListener(
        SeekBarListener(
            onProgressChanged,
            onStartTrackingTouch,
            onStopTrackingTouch
        )
    )

    fun extendMax(isLiveNow: Boolean) {
        // Grows the timeline by one second, and while live the thumb follows the new end.
        binding.seekBar.max++

        if (isLiveNow) {
            binding.seekBar.progress = binding.seekBar.max
        }
    }

    fun setCurrentTime(
        currentTimeString: String,
        isLiveNow: Boolean,
        lastSecond: Int
    ) {
        binding.startTimeText.text = currentTimeString

        // While live, progress is driven by extendMax, so only the label text changes.
        if (!isLiveNow) {
            binding.seekBar.progress = lastSecond
        }
    }

    fun setDurationRelatedOnTime(currentTime: Int) {
        // Remaining time, e.g. max 5400 and currentTime 5000 gives 400 seconds. It is negative
        // when currentTime passes max.
        val diff = binding.seekBar.max - currentTime
        binding.endTimeText.text = TimeFormatter.formatSeconds(diff)
    }

    fun setLiveLabelSelected(selected: Boolean) {
        binding.liveLabel.isSelected = selected
    }

    fun setSeekBarMax(timeInSeconds: Int) {
        binding.seekBar.max = timeInSeconds
    }
}
