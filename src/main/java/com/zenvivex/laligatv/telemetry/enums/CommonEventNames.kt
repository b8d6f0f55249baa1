/*
 * Event names whose toString returns the stored name, so OPEN_VIDEO prints AbrirVideo.
 */
package com.zenvivex.laligatv.telemetry.enums

enum class CommonEventNames(private val publicEventName: String) {

    EXPLORAR("Explorar"),
    BUSCAR("Buscar"),
    BUSCAR_OK("Buscar_ok"),
    CANAL("Canal"),
    OPEN_VIDEO("AbrirVideo"),
    DISPLAY_HOME("DisplayHome");

    override fun toString() = publicEventName
}
