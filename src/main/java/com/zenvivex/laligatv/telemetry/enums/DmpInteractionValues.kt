/*
 * Lists action labels, mostly underscore-joined pairs, which toString returns in place of the
 * constant name.
 */
package com.zenvivex.laligatv.telemetry.enums

enum class DmpInteractionValues(private val actionName:String) {
    EQUIPOPORTADA_ADD("EquipoPortada_Add"),
    EVENTO_CUENTA_LOGIN("Cuenta_Login"),
    REGISTRO_RRSS("Registro_RRSS"),
    ACCION_VIDEO_COMPARTIR("Accion_Video_Compartir"),
    ACCION_VIDEO_FAVORITO("Accion_Video_Favorito"),
    ACCION_VIDEO_BORRAR("Accion_Video_Borrar"),
    ACCION_VIDEO_ALERTA("Accion_Video_Alerta"),
    /**
     * Its label starts with "Action_", not "Accion_", so prefix matches on Accion_Video_ miss it.
     */
    ACTION_VIDEO_PLAY("Action_Video_Play"),
    INTERESES_SELECT("Intereses_Select"),
    ELEGIR_PAIS("Elegir_Pais");

    override fun toString(): String {
        return actionName
    }
}
