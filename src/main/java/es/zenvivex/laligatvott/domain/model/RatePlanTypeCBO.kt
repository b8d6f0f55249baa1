/*
 * Three rate plan kinds, each holding a string equal to its constant name.
 */
package es.zenvivex.laligatvott.domain.model

enum class RatePlanTypeCBO(private val value: String) {
    SinglePayment("SinglePayment"),
    Standard("Standard"),
    Other("Other")
}
