package app.theme

import es.zenvivex.laligatv.R

/** Drawable resources behind a video tag, by tag style. */
object BackgroundColors {
    val DEFAULT = R.drawable.tag_background_default
    val TEASER = R.drawable.tag_background_teaser
}
