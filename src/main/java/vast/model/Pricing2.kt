/*
 * Immutable price record whose value is kept as a String, not a number.
 */
package vast.model

data class Pricing2(
    val model: String,
    val currency: String,
    val value: String,
)
