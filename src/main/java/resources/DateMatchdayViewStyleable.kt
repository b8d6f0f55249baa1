/*
 * Re-exports the generated DateMatchdayView styleable array and the indexes of its text size, text
 * color and alpha entries within it, each read anew from R on every access.
 */
package resources

import es.zenvivex.laligatv.R

/** The DateMatchdayView styleable (res/values/attrs_main.xml) and its attribute indexes. */
object DateMatchdayViewStyleable {
    val DateMatchdayView: IntArray get() = R.styleable.DateMatchdayView
    val textSize: Int get() = R.styleable.DateMatchdayView_android_textSize
    val textColor: Int get() = R.styleable.DateMatchdayView_android_textColor
    val alpha: Int get() = R.styleable.DateMatchdayView_android_alpha
}
