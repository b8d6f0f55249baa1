/*
 * Builds one ViewPager page per video. instantiateItem captures the container's context and hands
 * each video to bindItemView, which picks one of four layouts from the video's state, fills in its
 * texts, images and tags, adds the page to the container and returns the page view itself. That
 * returned view is the page key, so isViewFromObject compares by identity and destroyItem removes
 * it directly. For upcoming live videos, the alarm button's selected state is set by
 * ScheduleStatusWatcher callbacks and read back when the button is clicked.
 */
package carousel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.binding.CarouselOtherBinding
import app.binding.CarouselScheduledBinding
import app.binding.CarouselVodBinding
import app.binding.LiveCarouselBinding
import app.extensions2.formatTime
import app.extensions2.formatWeekdayMonthDay
import app.extensions2.isInChannelList
import app.video.getSubtitle
import app.video.getTitle
import app.video.getVideoCode
import app.video.hasSubscriptions
import app.video.isLinkKind
import app.video.isLive
import app.video.isLiveNow
import app.video.isPremium
import app.video.isUpcomingLive
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.views.components.MbPPVTagView
import es.zenvivex.laligatvott.domain.model.VideoBO
import images.GifLoader
import rallelio.ScheduleStatusWatcher
import image2.ContextImageLoader
import image2.PlainImageLoader
import ui.background.BackgroundStyle
import ui.background.BackgroundStyleFactory
import java.util.Date

class CarouselAdapter (
    private var videos: List<VideoBO>,
    private val onVideoClicked : (VideoBO) -> Unit,
    private val onAlertButtonClicked : (VideoBO, Boolean) -> Unit
): PagerAdapter() {

    /**
     * Assigned on every instantiateItem before bindItemView runs, so the styling branch there can
     * read it. Reading it before any page exists would throw.
     */
    private lateinit var context: Context

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        context = collection.context
        val inflater = LayoutInflater.from(context)
        val model = videos[position]
        return bindItemView(inflater, collection, model)
    }

    /**
     * The cast holds because bindItemView returns the inflated root view as the page object.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return videos.size
    }

    /**
     * Identity comparison works only because the page object and the page view are the same
     * instance.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    private fun bindItemView(
        inflater: LayoutInflater,
        collection: ViewGroup,
        video: VideoBO
    ): Any {
        // Branch order decides the layout. A video for which both isLiveNow and isLive are true
        // gets the live layout. A video with isLive true and isLiveNow false gets the scheduled
        // layout. The link check applies only when both live checks are false.
        val layout = when {
            video.isLiveNow() -> LiveCarouselBinding.inflate(inflater)
            video.isLive() -> CarouselScheduledBinding.inflate(inflater)
            video.isLinkKind() -> CarouselOtherBinding.inflate(inflater)
            else -> CarouselVodBinding.inflate(inflater)
        }.root as ViewGroup

        // These lookups are nullable because not every layout contains every id. The later ?.
        // calls skip any view the chosen layout lacks.
        val tvTitle: TextView? = layout.findViewById(R.id.tv_carousel_title)
        val tvSportName: TextView? = layout.findViewById(R.id.sport_name)
        val tvMatchName: TextView? = layout.findViewById(R.id.competition_name)
        val exclusiveTag: LinearLayout? = layout.findViewById(R.id.exclusive_tag)
        val tvTagInfo: TextView? = layout.findViewById(R.id.tv_tag_info)
        val exclusiveGradient: ImageView? = layout.findViewById(R.id.gradient_exclusive)
        val tvTagInfoCarousel = layout.findViewById<TextView>(R.id.tv_tag_info_carousel)
        val llTagInfo: LinearLayout? = layout.findViewById(R.id.ll_tag_info)
        val labelPPV = layout.findViewById<MbPPVTagView>(R.id.label_ppv)
        val ivLive: ImageView? = layout.findViewById(R.id.iv_live)

        tvTitle?.text = video.name
        tvSportName?.text = video.getVideoCode()
        tvMatchName?.text = video.getSubtitle()

        // Declared non-null, so each of the four layouts must contain carousel_image.
        val actionView: ImageView = layout.findViewById(R.id.carousel_image)
        val url: String = video.thumbnails.toString()
        ContextImageLoader(actionView, url).load()

        // For premium videos, the purchase label state depends on whether the video is in the
        // channel list. For all other videos the label is hidden.
        if(video.isPremium())
            labelPPV.updatePurchaseState(video.isInChannelList, true)
        else
            labelPPV.hidePurchaseLabel()

        // The tag is explicitly shown or hidden in both branches, and the image is loaded from
        // labelURL only when it is shown.
        if (video.hasSubscriptions()) {
            layout.findViewById<ImageView>(R.id.iv_subscription_tag)?.let {
                it.setVisibility(View.VISIBLE)
                PlainImageLoader(it, video.labelURL).load()
            }
        } else {
            layout.findViewById<ImageView>(R.id.iv_subscription_tag)?.setVisibility(View.GONE)
        }

        if (video.isLinkKind()) {
            tvTagInfoCarousel.text = layout.context.resources.getString(R.string.onboarding_home_more_info_button)
        }

        // The exclusive tag and its gradient are shown or hidden together, depending only on
        // whether the title is empty.
        val exclusiveTitle = video.getTitle()
        if (exclusiveTitle.isNotEmpty()) {
            exclusiveTag?.visibility = View.VISIBLE
            tvTagInfo?.text = exclusiveTitle
            exclusiveGradient?.visibility = View.VISIBLE
        } else {
            exclusiveTag?.visibility = View.GONE
            exclusiveGradient?.visibility = View.GONE
        }

        // Link and live videos never receive the style from typeProgram. Only other videos with label
        // text get the styled tag. Live videos show the label text over the layout's own
        // background.
        var backgroundStyle: BackgroundStyle
        when {
            video.isLinkKind() || video.isLive() -> {
                if (video.isLive()) {
                    llTagInfo?.visibility = View.VISIBLE
                    // The animated live indicator is loaded only if the layout has iv_live.
                    ivLive?.let { GifLoader.loadGif(it, R.drawable.gif_live) }
                    if (video.layoutInformation.programTypeTag.isNotEmpty())
                        tvTagInfoCarousel?.text = video.layoutInformation.programTypeTag
                }
            }
            // The style built from typeProgram supplies resource ids for both the text colour and
            // the tag background. Those ids are resolved through the context captured in
            // instantiateItem.
            video.layoutInformation.programTypeTag.isNotEmpty() -> {
                backgroundStyle = BackgroundStyleFactory().create(video.layoutInformation.typeProgram)
                llTagInfo?.visibility = View.VISIBLE
                tvTagInfoCarousel?.text = video.layoutInformation.programTypeTag
                tvTagInfoCarousel?.setTextColor(context.getColor(backgroundStyle.getTextColor()))
                llTagInfo?.background = ContextCompat.getDrawable(context, backgroundStyle.getBackground())
            }
        }

        // airDate is passed to Date(long), so it is read as epoch milliseconds. The same instant
        // feeds both the date banner and the time banner.
        if (video.isUpcomingLive()) {
            layout.findViewById<TextView>(R.id.tv_date_banner)?.let {
                it.text = Date(video.airDate).formatWeekdayMonthDay()
            }

            layout.findViewById<TextView>(R.id.tv_hour_banner)?.let {
                it.text = Date(video.airDate).formatTime()
            }

            val btnAlarm: ImageView? = layout.findViewById(R.id.btn_alarm)
            // The click reports the button's selected state at the moment of the click. This code
            // never toggles that state itself.
            btnAlarm?.setOnClickListener {
                onAlertButtonClicked.invoke(video, layout.isAlarmSelected())
            }
            // The callbacks set the alarm button's selected state, and that state is what the
            // click listener above reads.
            ScheduleStatusWatcher(video.id).checkScheduledStatus(object :
                ScheduleStatusWatcher.StatusListener {
                override fun onScheduled() {
                    layout.setAlarmSelected(true)
                }

                override fun onNotScheduled() {
                    layout.setAlarmSelected(false)
                }

            })
        }

        layout.setOnClickListener { onVideoClicked(video) }

        // The page has to be added to the container here, because the pager expects
        // instantiateItem to do so.
        collection.addView(layout)
        return layout
    }

    /**
     * Uses a non-null lookup, so it is only valid on layouts that contain btn_alarm. The callers
     * run only in the upcoming-live branch.
     */
    private fun ViewGroup.setAlarmSelected(isChecked: Boolean) {
        val btnAlarm = findViewById<ImageView>(R.id.btn_alarm)
        btnAlarm.setSelected(isChecked)
    }

    private fun ViewGroup.isAlarmSelected(): Boolean {
        val btnAlarm = findViewById<ImageView>(R.id.btn_alarm)
        return btnAlarm.isSelected
    }
}
