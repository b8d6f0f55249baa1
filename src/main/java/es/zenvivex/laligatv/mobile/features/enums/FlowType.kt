/*
 * Distinguishes whether a user flow is a login or a registration.
 */
package es.zenvivex.laligatv.mobile.features.enums

enum class FlowType {
     LOGIN,
     REGISTER;
}
