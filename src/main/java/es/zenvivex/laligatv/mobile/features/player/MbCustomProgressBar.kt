/*
 * Drives a player progress bar that switches its seek bar, time labels and live label between a
 * live layout and a VOD layout. setLiveMode and setVodMode reconfigure the same inflated binding.
 * The other methods move the seek bar's progress and max in whole units that callers pass as
 * seconds. Callbacks given to setSeekBarListener, forward, rewind and the live label report
 * changes back to the caller.
 */
package es.zenvivex.laligatv.mobile.features.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import app.binding.ProgressBarBinding
import androidx.core.content.ContextCompat
import app.util3.formatSeconds
import es.zenvivex.laligatv.R

class MbCustomProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Adapts three lambdas to OnSeekBarChangeListener and drops fromUser, so progressChanged also
     * fires when forward, rewind or other methods set progress in code.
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
        /**
         * Returning false lets the SeekBar handle touches again, which undoes blockTouch after a
         * switch to VOD mode.
         */
        private fun allowTouch(view: View, event: MotionEvent): Boolean = false

        /**
         * Only a click on an unselected label selects it and fires the callback, so repeated
         * clicks while already live do nothing.
         */
        private fun onLiveLabelClick(binding: ProgressBarBinding, liveLabelClicked: () -> Unit, view: View) {
            if (!binding.liveLabel.isSelected) {
                binding.liveLabel.isSelected = true
                liveLabelClicked()
            }
        }
    }

    /**
     * Inflated and attached to this layout at construction, so every method works on the same
     * views.
     */
    val binding = ProgressBarBinding.inflate(LayoutInflater.from(context), this, true)

    fun setLiveMode(
        isLiveNow: Boolean, isTimeshift: Boolean, liveLabelClicked: () -> Unit
    ) {
        binding.liveLabel.isSelected = isLiveNow

        binding.liveLabel.visibility = VISIBLE
        binding.endTime.visibility = GONE

        binding.seekbar.progressDrawable = context.getDrawable(R.drawable.live_seekbar)
        binding.seekbar.thumbTintList =
            ContextCompat.getColorStateList(context, R.color.live_event)

        // Without timeshift the bar is pinned full with max 1 and progress 1, its thumb is
        // transparent and touches are consumed.
        if (!isTimeshift) {
            binding.seekbar.setOnTouchListener(Companion::blockTouch)
            binding.seekbar.thumbTintList =
                ContextCompat.getColorStateList(context, android.R.color.transparent)
            binding.startTime.visibility = GONE

            binding.seekbar.max = 1
            binding.seekbar.progress = 1
        } else {
            binding.startTime.visibility = VISIBLE
        }

        // Each call replaces the previous click listener with one that holds the new callback.
        bindLiveLabelClick(binding, liveLabelClicked)
    }

    fun setVodMode() {
        binding.startTime.visibility = VISIBLE
        binding.endTime.visibility = VISIBLE
        binding.liveLabel.visibility = GONE
        binding.seekbar.setOnTouchListener(Companion::allowTouch)
        binding.seekbar.progressDrawable = context.getDrawable(R.drawable.vod_seekbar)

        // Max is left unchanged here; callers set it through setSeekBarMax or initProgress.
        binding.seekbar.progress = 0
        binding.seekbar.thumbTintList =
            ContextCompat.getColorStateList(context, R.color.on_content_vod)
    }

    fun getSeekbarProgress() = binding.seekbar.progress.toLong()

    fun forward(
        secondsToForward: Int,
        onCurrentSecond: (Float) -> Unit,
        forwardResultInSeconds: (Int) -> Unit
    ) {
        // The comparison is strict. With max 100, progress 90 and a forward of 10, 100 is not
        // greater than 100, so the bar clamps to 100, onCurrentSecond is skipped, and 10 is still
        // reported.
        if ((binding.seekbar.max)
            > binding.seekbar.progress + secondsToForward
        ) {
            binding.seekbar.progress += secondsToForward
            onCurrentSecond(binding.seekbar.progress.toFloat())

            forwardResultInSeconds(secondsToForward)
        } else {
            binding.seekbar.progress = binding.seekbar.max
            forwardResultInSeconds(secondsToForward)
        }
    }

    fun initProgress(initTime: Double) {
        // The Double is truncated toward zero, so 95.7 becomes 95.
        binding.seekbar.progress = initTime.toInt()
        binding.seekbar.max = initTime.toInt()
    }

    fun isLiveLabelSelected() = binding.liveLabel.isSelected

    fun rewind(
        secondsToRewind: Int,
        onCurrentSecond: (Float) -> Unit,
        rewindResultInSeconds: (Int) -> Unit
    ) {
        // With progress 10 and a rewind of 10, the check fails, progress becomes 0,
        // onCurrentSecond is skipped, and 0 is reported, unlike forward.
        if ((binding.seekbar.progress - secondsToRewind) > 0) {
            binding.seekbar.progress -= secondsToRewind
            onCurrentSecond(binding.seekbar.progress.toFloat())

            rewindResultInSeconds(secondsToRewind)
        } else {
            binding.seekbar.progress = 0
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
    ) = binding.seekbar.setOnSeekBarChangeListener(
        SeekBarListener(
            onProgressChanged,
            onStartTrackingTouch,
            onStopTrackingTouch
        )
    )

    fun extendMax(isLiveNow: Boolean) {
        // Grows max by one unit per call. While live, progress snaps to the new max so the thumb
        // stays at the end.
        binding.seekbar.max++

        if (isLiveNow) {
            binding.seekbar.progress = binding.seekbar.max
        }
    }

    fun setCurrentTime(
        currentTimeString: String,
        isLiveNow: Boolean,
        lastSecond: Int
    ) {
        binding.startTime.text = currentTimeString

        // While live only the text changes, and progress is left to extendMax.
        if (!isLiveNow) {
            binding.seekbar.progress = lastSecond
        }
    }

    fun setDurationRelatedOnTime(currentTime: Int) {
        // Gives the time remaining, for example max 300 minus currentTime 120 gives 180, formatted
        // by formatSeconds.
        val diff = binding.seekbar.max - currentTime
        binding.endTime.text = diff.toDouble().formatSeconds()
    }

    fun setLiveLabelSelected(selected: Boolean) {
        binding.liveLabel.isSelected = selected
    }

    fun setSeekBarMax(timeInSeconds: Int) {
        binding.seekbar.max = timeInSeconds
    }
}
