/*
 * Three rate plan kinds; getValue returns a string equal to the constant name.
 */
package es.zenvivex.laligatvott.localData.enums

enum class RatePlanTypeC(private val value: String) {
    SinglePayment("SinglePayment"),
    Standard("Standard"),
    Other("Other");

    fun getValue(): String {
        return value
    }
}
