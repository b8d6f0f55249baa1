/*
 * Maps interaction constants to labels: REGISTRO_OK and LOGIN use lowercase hyphenated text, and
 * the rest are capitalized single words.
 */
package com.zenvivex.laligatv.telemetry.enums

enum class PumjackInteractionValues(private val interactionName:String) {
    REGISTRO_OK("registration-ok"),
    LOGIN("login-ok"),
    LOGOUT("Logout"),
    BUSCAR("Buscar"),
    CLICKED("Clicked"),
    WATCHED("Watched");
    override fun toString(): String {
        return interactionName
    }
}
