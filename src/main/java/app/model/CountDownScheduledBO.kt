/*
 * Holds days, hours, minutes and seconds as strings, each defaulting to "00".
 */
package app.model

data class CountDownScheduled(
    val days:String = "00",
    val hours:String = "00",
    val minutes:String = "00",
    val seconds:String = "00",
)
