/*
 * Chooses the teaser style for names ending in "teaser", ignoring case, and the default style
 * otherwise.
 */
package ui.background

class BackgroundStyleFactory {

    fun create(name: String): BackgroundStyle {
        return if(isTeaser(name)) {
            TeaserBackgroundStyle()
        } else {
            DefaultBackgroundStyle()
        }
    }

    fun isTeaser(name: String): Boolean {
        return name.endsWith("teaser", true)
    }
}
