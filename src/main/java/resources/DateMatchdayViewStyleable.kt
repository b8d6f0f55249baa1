package resources

/** Style attributes DateMatchdayView reads: the framework's textSize, textColor and alpha (ids in ascending order). */
object DateMatchdayViewStyleable {
    @JvmField
    val DateMatchdayView = intArrayOf(android.R.attr.textSize, android.R.attr.textColor, android.R.attr.alpha)
    const val textSize = 0
    const val textColor = 1
    const val alpha = 2
}
