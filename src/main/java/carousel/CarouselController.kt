/*
 * Connects a ViewPager to a CarouselAdapter built from at most the first six videos. When there is
 * more than one video, it drives a progress view that auto-advances the pager. attachProgressView
 * must run before initializeIfNotEmpty when there are several videos, and before any navigation
 * click, because both need the lateinit progress view and context.
 */
package carousel

import android.content.Context
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import collections.CollectionUtils
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.carousel.MbCarouselProgressView
import es.zenvivex.laligatvott.domain.model.VideoBO

class CarouselController(
    private val viewPager: ViewPager,
    private var videos: List<VideoBO>,
    private val onVideoClicked : (VideoBO) -> Unit,
    private val onAlertButtonClicked : (VideoBO, Boolean) -> Unit
) {

    private lateinit var viewPagerAdapter: CarouselAdapter
    private lateinit var storiesProgressView: MbCarouselProgressView
    private lateinit var context: Context

    /**
     * Every index gets the same colour. Keys cover the whole list, even when the pager shows fewer
     * pages.
     */
    private fun buildPositionColors(): HashMap<Int, Int> {
        val colors = HashMap<Int, Int>()
        for (i in videos.indices) {
            colors[i] = ResourcesCompat.getColor(context.resources, R.color.brand_primary_60_base, null)
        }
        return colors
    }

    fun initializeIfNotEmpty(){
        if(videos.isNotEmpty()) {
            setupPager()
        }
    }

    fun setNavigationButtons(previousButton: View, nextButton: View) {
        previousButton.setOnClickListener {
            storiesProgressView.previousStory()
        }

        nextButton.setOnClickListener {
            storiesProgressView.nextStory()
        }
    }

    fun attachProgressView(storiesProgressView: MbCarouselProgressView) {
        this.storiesProgressView = storiesProgressView
        context = storiesProgressView.context
    }

    private fun setupPager() {
        // The pager shows at most the first six videos
        viewPagerAdapter = CarouselAdapter(
            CollectionUtils.takeFirst(videos, 6),
            onVideoClicked,
            onAlertButtonClicked
        )

        viewPager.adapter = viewPagerAdapter

        // The check uses the full list size, but the story count uses the adapter count. For
        // example, with 8 videos the progress view gets 6 stories and an 8-entry colour map. With
        // exactly one video, no progress view is set up.
        if (videos.size > 1) {
            configureProgressView()
        }
    }

    private fun configureProgressView() {
        storiesProgressView.setColorsForConcretePositions(buildPositionColors())
        storiesProgressView.setStoriesCount(viewPagerAdapter.count)
        storiesProgressView.setViewPager(viewPager)
        // 4 × 1000 gives 4000 ms per page.
        storiesProgressView.setStoryDuration(4 * 1000.toLong())
        storiesProgressView.startStories()
    }
}
