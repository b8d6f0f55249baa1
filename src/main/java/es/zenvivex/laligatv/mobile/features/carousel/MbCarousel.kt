/*
 * Shows up to six videos in a ViewPager carousel, with an auto-advancing progress indicator when
 * there is more than one video. setProgressView must be called before setUpData,
 * setUpDataIfNotEmpty or setNavigationButtons, because those use the lateinit progress view and
 * context it sets. setUpData builds the adapter, attaches it to the pager and then starts the
 * progress view. Item and alert clicks from the adapter go straight to the constructor callbacks.
 */
package es.zenvivex.laligatv.mobile.features.carousel

import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import es.zenvivex.laligatvott.domain.model.VideoBO
import pager.CarouselPagerAdapter

@StabilityInferred(parameters = 0)
class MbCarousel(
    private val viewPager: ViewPager,
    private var videos: List<VideoBO>,
    private val onVideoClicked: (VideoBO) -> Unit,
    val onAlertButtonClicked: (VideoBO, Boolean) -> Unit
) {
    private lateinit var viewPagerAdapter: CarouselPagerAdapter
    private lateinit var storiesProgressView: MbCarouselProgressView
    private lateinit var context: Context

    /**
     * Keys run over every index of the full video list, not just the six shown, and all map to the
     * same brand colour; for example, eight videos give keys 0 to 7.
     */
    fun createColorsForPositions() = hashMapOf<Int, Int>().apply {
        videos.indices.forEach { i ->
            this[i] = ResourcesCompat.getColor(
                context.resources,
                es.zenvivex.laligatv.R.color.brand_primary_60_base,
                null
            )
        }
    }

    fun setUpDataIfNotEmpty() {
        if (videos.isNotEmpty()) {
            setUpData()
        }
    }

    /**
     * Both buttons move the progress view rather than the pager directly, so they only work once
     * setProgressView has run.
     */
    fun setNavigationButtons(previousButton: View, nextButton: View) {
        previousButton.setOnClickListener {
            storiesProgressView.showPrevious()
        }

        nextButton.setOnClickListener {
            storiesProgressView.showNext()
        }
    }

    fun setProgressView(storiesProgressView: MbCarouselProgressView) {
        this.storiesProgressView = storiesProgressView
        this.context = storiesProgressView.context
    }

    fun setUpData() {
        // Show at most 6 videos
        viewPagerAdapter = CarouselPagerAdapter(
            videos.take(6),
            onItemClick = { onVideoClicked(it) },
            onAlertButtonClicked = { video, checked ->
                onAlertButtonClicked(video, checked)
            }
        )

        viewPager.adapter = viewPagerAdapter

        // The check uses the full list while the indicator count comes from the capped adapter; a
        // single video gets a static page with no progress view started.
        if (videos.size > 1) {
            setUpProgressView()
        }
    }

    fun setUpProgressView() {
        // Colours and story count are given to the progress view before it is linked to the pager
        // and started.
        val colors = createColorsForPositions()
        storiesProgressView.setColorsForConcretePositions(colors)

        // Taken from the adapter, so it is at most 6 even if more videos were passed in.
        storiesProgressView.setStoriesCount(viewPagerAdapter.count)
        storiesProgressView.setViewPager(viewPager)

        storiesProgressView.setStoryDuration(4000)
        storiesProgressView.start()
    }
}
