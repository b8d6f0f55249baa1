package app.extensions2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.util3.DateHelper
import images.GifLoader
import java.util.Date
import res.BackgroundColors
import res.LayoutIds
import res.StringResources
import res.ToolbarViewIds
import ui.background.BackgroundStyleFactory

fun LinearLayout.addEtiquetteTag(@LayoutRes tagResource: Int,
                                 name: String? = null,
                                 tag: String? = null,
                                 shouldChangeColors: Boolean = false,
                                 airDate: Long? = null
) {
    // Adds nothing when this layout already holds a view whose id equals tagResource.
    if (isTagMissing(this, tagResource)) {
        val inflater = LayoutInflater.from(context)
        // Passing the parent with attachToRoot false gives LinearLayout params without attaching
        // the view yet, which the cast below needs.
        val tagView = inflater.inflate(tagResource, this, false)
        val tagName = tagView.findViewById<TextView>(ToolbarViewIds.tagName)

        if (shouldChangeColors) {
            // Without shouldChangeColors, the layout's own background and text color stay.
            val backgroundStyle = BackgroundStyleFactory().create(tag)
            tagView.background = ContextCompat.getDrawable(context, backgroundStyle.background)
            tagName.setTextColor(ContextCompat.getColor(context, backgroundStyle.textColor))
        }

        // airDate is epoch milliseconds. Date and time text is set only when it is given.
        if (airDate != null){
            val date = Date(airDate)
            tagView.findViewById<TextView>(ToolbarViewIds.tagDate).text =
                when {
                    // Checks run in this order: today, yesterday, within six days (weekday name),
                    // else short month-day such as "Mar 05".
                    DateHelper.isToday(date) -> {
                        context.getString(StringResources.today)
                    }
                    DateHelper.isYesterday(date) -> {
                        context.getString(StringResources.yesterday)
                    }
                    DateHelper.isWithinSixDays(date) -> {
                        date.formatWeekdayName()
                    }
                    else -> {
                        date.formatShortMonthDay()
                    }
                }


            tagView.findViewById<TextView>(ToolbarViewIds.tagTime).text = date.formatTime()
        }




        val tagParams = tagView.layoutParams as LinearLayout.LayoutParams
        // A null name keeps whatever text the layout defines.
        name?.let {
            tagName.text = it
        }
        // Only the icon variant loads the GIF into its icon view.
        if (tagResource == LayoutIds.etiquetteWithIcon) {
            GifLoader.loadGif(tagView.findViewById<ImageView>(ToolbarViewIds.tagIcon), BackgroundColors.gifPlaceholder)
        }
        addView(tagView, tagParams)
    }
}

private fun isTagMissing(dynamicEtiquetteParent: LinearLayout,
                         @LayoutRes childId: Int): Boolean =
    dynamicEtiquetteParent.findViewById<View?>(childId) == null
