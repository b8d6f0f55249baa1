package es.zenvivex.laligatv.mobile.features.carousel

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * Row of story bars (one [PausableProgress] per carousel page): earlier stories full, the current
 * one running for the story duration, later ones empty. A finished story moves on to the next page,
 * wrapping to the first; the attached pager follows the stories and swipes select the story.
 */
class MbCarouselProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var colors: Map<Int, Int> = emptyMap()
    private var storiesCount = 0
    private var storyDuration = 4000L
    private var current = 0
    private var viewPager: ViewPager? = null
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (position != current && position < storiesCount) showStory(position)
        }
    }

    init {
        orientation = HORIZONTAL
    }

    fun setColorsForConcretePositions(colors: HashMap<Int, Int>) {
        this.colors = colors
    }

    fun setStoriesCount(count: Int) {
        storiesCount = count
    }

    fun setStoryDuration(duration: Long) {
        storyDuration = duration
    }

    /** A rebound view moves its one listener to the new pager instead of adding another. */
    fun setViewPager(viewPager: ViewPager) {
        this.viewPager?.removeOnPageChangeListener(pageListener)
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(pageListener)
    }

    fun startStories() = showStory(0)

    fun nextStory() = showStory(if (current + 1 < storiesCount) current + 1 else 0)

    fun previousStory() = showStory(if (current > 0) current - 1 else 0)

    /** Rebuilds the bars for [index], so no bar keeps a cancelled run's fill. */
    private fun showStory(index: Int) {
        if (storiesCount == 0) return
        current = index
        removeAllViews()
        val gap = (2 * resources.displayMetrics.density).toInt()
        for (i in 0 until storiesCount) {
            val bar = PausableProgress(context).apply {
                setCustomColor(colors[i] ?: 0)
                setDuration(storyDuration)
            }
            addView(bar, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply { marginEnd = gap })
            if (i < index) bar.showMaximized()
            if (i == index) {
                bar.setCallback(object : PausableProgress.Callback2 {
                    override fun onStarted() {}
                    // Posted: the run ends while drawing, when the bars may not be replaced.
                    override fun onFinished() {
                        post { if (getChildAt(current) === bar) nextStory() }
                    }
                })
                bar.startProgress()
            }
        }
        viewPager?.let { if (it.currentItem != index) it.currentItem = index }
    }
}
