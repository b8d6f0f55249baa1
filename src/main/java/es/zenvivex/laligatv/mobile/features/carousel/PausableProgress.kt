/*
 * Shows a progress bar built from stacked views: the front view grows from zero to full width over
 * a set duration, while the back and max views serve as backgrounds. startProgress builds a scale
 * animation whose listener reports onStarted and onFinished to the Callback2. setMaximized stops a
 * running animation and reports onFinished itself, so the caller still hears of one finish.
 */
package es.zenvivex.laligatv.mobile.features.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import es.zenvivex.laligatv.R

/**
 * This component provides an animated (scaling) progress bar. The progress bar
 * reports its status to a [Callback2] so that whatever actions are needed
 * can be started.
 * It can also be shown/hidden at will.
 */
class PausableProgress(context: Context, attrs: AttributeSet?,
                                                        @AttrRes defStyleAttr: Int = 0)
	: FrameLayout(context, attrs, defStyleAttr)
{
	companion object {
		private const val hiddenVisibility = FrameLayout.GONE
	}
	private val currentBackProgress : View
	private val backProgress : View
	private val frontProgress : View
	private val maxProgress : View
	private var scaleAnimation : PausableScaleAnimation? = null
	/**
	 * lateinit, so it must be set before the animation starts or setMaximized stops one, or access
	 * throws UninitializedPropertyAccessException.
	 */
	private lateinit var callback : Callback2
	/**
	 * Duration for this progress bar to run.
	 */
	private var duration = 2000L
	/**
	 * 0 means no custom colour: the front bar keeps its drawable colour and the maximized bar
	 * falls back to content_vod.
	 */
	private var customColor = 0
	init {
		LayoutInflater.from(context).inflate(R.layout.mobile_pausable_progress, this)
		currentBackProgress = findViewById(R.id.current_back_progress)
		backProgress = findViewById(R.id.back_progress)
		frontProgress = findViewById(R.id.front_progress)
		maxProgress = findViewById(R.id.max_progress)
	}

	constructor(context: Context) : this(context, null)


	fun setCallback(callback: Callback2) {
		this.callback = callback
	}

	fun setCustomColor(customColor: Int) {
		this.customColor = customColor
	}

	/**
	 * Read only when startProgress builds the animation, so a change affects the next run, not a
	 * running one.
	 */
	fun setDuration(duration: Long) {
		this.duration = duration
	}

	/**
	 * Starts the animation progress, from 0 to 100%.
	 */
	fun startProgress() {
		currentBackProgress.visibility = View.VISIBLE
		backProgress.visibility = hiddenVisibility
		maxProgress.visibility = hiddenVisibility
		// X scales from 0 to 1 around absolute x 0, so the bar grows from the left edge while Y
		// stays at 1; with the default 2000 ms it is half wide at 1000 ms.
		scaleAnimation = PausableScaleAnimation(0f, 1f, 1f, 1f,
			Animation.ABSOLUTE, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0f)
			.apply {
				duration =this@PausableProgress.duration
				interpolator = LinearInterpolator()
				setAnimationListener(object: Animation.AnimationListener {
					override fun onAnimationRepeat(animation: Animation) {}
					override fun onAnimationEnd(animation: Animation) {
						// Cleared before onFinished so a callback that calls setMaximized finds no
						// animation and does not report the finish twice.
						scaleAnimation = null
						callback.onFinished()
					}
					override fun onAnimationStart(animation: Animation) {
						frontProgress.visibility = View.VISIBLE
						callback.onStarted()
					}
				})
				// Keeps the bar at full width after the end instead of snapping back to zero.
				fillAfter = true
				if (customColor != 0) {
					frontProgress.background.colorFilter =
						BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
							customColor, BlendModeCompat.SRC_ATOP)
				}
			}
		frontProgress.startAnimation(scaleAnimation)
	}

	fun showMaximized() {
		setMaximized(true)
	}

	fun hideMaximized() {
		setMaximized(false)
	}

	fun hideCurrentBackProgress() {
		currentBackProgress.visibility = hiddenVisibility
	}
	fun setAlternativeBackground(){
		maxProgress.setBackgroundResource(R.color.on_background_alternative_extra_low)
		maxProgress.visibility = View.VISIBLE
		// Stops the animation without calling onFinished and keeps the reference, so a later
		// setMaximized cancels it again and reports the finish then.
		scaleAnimation?.let {anim ->
			anim.setAnimationListener(null)
			anim.cancel()
		}
	}

	fun setBrandBackground(){
		maxProgress.setBackgroundResource(R.color.brand_primary_60_base)
		maxProgress.visibility = View.VISIBLE
		scaleAnimation?.let {anim ->
			anim.setAnimationListener(null)
			anim.cancel()
		}
	}

	fun setMaximized(isMax: Boolean) {
		if (isMax) {
			maxProgress.background.colorFilter =
				BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
					if (customColor != 0) customColor
						else maxProgress.context.getColor(R.color.content_vod),
					BlendModeCompat.SRC_ATOP)
		}
		maxProgress.visibility = if (isMax) View.VISIBLE else hiddenVisibility
		backProgress.visibility = View.VISIBLE
		// The listener goes first because cancelling a started animation fires onAnimationEnd;
		// onFinished is then called here only once.
		scaleAnimation?.let {anim ->
			anim.setAnimationListener(null)
			anim.cancel()
			scaleAnimation = null
			callback.onFinished()
		}
	}

	private inner class PausableScaleAnimation(fromX: Float, toX: Float, fromY: Float, toY: Float,
	                                     pivotXType: Int, pivotXValue: Float,
	                                     pivotYType: Int, pivotYValue: Float)
		:
		ScaleAnimation(fromX, toX, fromY, toY,
			pivotXType, pivotXValue, pivotYType, pivotYValue) {

		// While paused, the start time keeps moving so the elapsed progress stays the same.
		override fun getTransformation(currentTime: Long, outTransformation: Transformation, scale: Float): Boolean {
			// Example: started at 1000 ms with the first paused frame at 1800 ms gives
			// pausedElapsed 800; a frame at 2500 ms moves the start to 1700, so progress stays at
			// 800 ms.
			if (paused && pausedElapsed == 0L) {
				pausedElapsed = currentTime - startTime
			}
			if (paused){
				setStartTime(currentTime - pausedElapsed)
			}
			return super.getTransformation(currentTime, outTransformation, scale)
		}
		var paused = false
		var pausedElapsed = 0L
	}

	/**
	 * Callback to communicate started or finished states for this progress bar.
	 */
	interface Callback2 {
		fun onFinished()
		fun onStarted()
	}
}
