/*
 * Caches one carousel row's pager, progress view and previous/next buttons, found once when the
 * holder is built; the layout must contain all four ids, as each property is non-null.
 */
package viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import es.zenvivex.laligatv.mobile.features.carousel.MbCarouselProgressView
import es.zenvivex.laligatv.R

class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val viewPager: ViewPager = itemView.findViewById(R.id.view_pager)
    val stories: MbCarouselProgressView = itemView.findViewById(R.id.stories)
    val previousButton: View = itemView.findViewById(R.id.carousel_previous_button)
    val nextButton: View = itemView.findViewById(R.id.carousel_next_button)
}
