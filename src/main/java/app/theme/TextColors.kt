package app.theme

import es.zenvivex.laligatv.R

/** Colour resources of a video tag's text, by tag style. */
object TextColors {
    val DEFAULT = R.color.tag_text_default
    val TEASER = R.color.tag_text_teaser
    /** The opaque toolbar's colour: the app's default background. */
    val toolbarBackground = R.color.background_default_10
}
