/*
 * Holds the single user property key, read as text through toString.
 */
package com.zenvivex.laligatv.telemetry.enums

enum class CommonUserProperties(private val propertyNameFirebase:String) {
    LANGUAGE("language");

    override fun toString(): String {
        return propertyNameFirebase
    }
}
