package resources

import es.zenvivex.laligatv.R

/** The DateMatchdayView styleable and the indices of its attributes. */
object DateMatchdayViewStyleable {
    val DateMatchdayView: IntArray = R.styleable.DateMatchdayView
    val textSize = R.styleable.DateMatchdayView_android_textSize
    val textColor = R.styleable.DateMatchdayView_android_textColor
    val alpha = R.styleable.DateMatchdayView_android_alpha
}
