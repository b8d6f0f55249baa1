/*
 * Adds a tag view, inflated from a layout resource, to a LinearLayout at most once per resource.
 * It can recolor the tag by its tag string, fill in an air date label and time, set a name, and
 * load an animated icon for the live tag.
 */
package app.extensions2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.util3.isToday
import app.util3.isWithinSixDays
import app.util3.isYesterday
import images.GifLoader
import app.resources.StringResources
import es.zenvivex.laligatv.R
import java.util.Date
import ui.toolbar.ToolbarViewIds
import ui.background.BackgroundStyleFactory

fun LinearLayout.addEtiquetteTag(@LayoutRes tagResource: Int,
                                 name: String? = null,
                                 tag: String? = null,
                                 shouldChangeColors: Boolean = false,
                                 airDate: Long? = null
) {
    if (isTagMissing(this, tagResource)) {
        val inflater = LayoutInflater.from(context)
        val tagView = inflater.inflate(tagResource, this, false)
        // isTagMissing looks up this id, so using the layout resource as the id means a second
        // call with the same resource adds nothing.
        tagView.id = tagResource
        val tagName = tagView.requireViewById<TextView>(ToolbarViewIds.tagName)

        if (shouldChangeColors) {
            // A null tag is passed as an empty string when picking the style.
            val backgroundStyle = BackgroundStyleFactory().create(tag.orEmpty())
            tagView.background = ContextCompat.getDrawable(context, backgroundStyle.getBackground())
            tagName.setTextColor(ContextCompat.getColor(context, backgroundStyle.getTextColor()))
        }

        if (airDate != null){
            val date = Date(airDate)
            // The checks run in order, so today wins over yesterday and both win over the six-day
            // weekday name; older dates show a short month and day.
            tagView.requireViewById<TextView>(ToolbarViewIds.tagDate).text =
                when {
                    date.isToday() -> {
                        context.getString(StringResources.today)
                    }
                    date.isYesterday() -> {
                        context.getString(StringResources.yesterday)
                    }
                    date.isWithinSixDays() -> {
                        date.formatWeekdayName()
                    }
                    else -> {
                        date.formatShortMonthDay()
                    }
                }


            tagView.requireViewById<TextView>(ToolbarViewIds.tagTime).text = date.formatTime()
        }




        // The cast holds because inflating with this LinearLayout as root, without attaching,
        // gives LinearLayout params.
        val tagParams = tagView.layoutParams as LinearLayout.LayoutParams
        name?.let {
            tagName.text = it
        }
        if (tagResource == R.layout.tag_live) {
            GifLoader.loadGif(tagView.requireViewById<ImageView>(ToolbarViewIds.tagIcon), R.drawable.gif_live)
        }
        addView(tagView, tagParams)
    }
}

/**
 * Searches this layout's whole view tree for the id.
 */
private fun isTagMissing(dynamicEtiquetteParent: LinearLayout,
                         @LayoutRes childId: Int): Boolean =
    dynamicEtiquetteParent.findViewById<View?>(childId) == null
