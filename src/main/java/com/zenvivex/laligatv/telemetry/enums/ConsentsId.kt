/*
 * Names the three consent areas; toString returns the area label, so DATA_SHARING prints
 * "DataSharing".
 */
package com.zenvivex.laligatv.telemetry.enums

enum class ConsentsId(private val consentArea:String) {
    PERFILATION("Perfilado"),
    DATA_SHARING("DataSharing"),
    LEGAL_CONDITIONS("CondicionesLegales");

    override fun toString(): String {
        return consentArea
    }
}
