/*
 * Interaction names used as analytics values; toString returns the stored string rather than the
 * constant name. Krux.sendInteraction compares REGISTRO case-insensitively against its action
 * argument.
 */
package com.zenvivex.laligatv.telemetry.enums

enum class CommonInteractionValues(private val interactionName: String) {

    REGISTRO("Registro"),
    /**
     * REGISTRO_SAAS differs from REGISTRO only in its string.
     */
    REGISTRO_SAAS("registration"),
    REGISTRO_OK("Registro_ok"),
    REGISTRO_MAIL_OK("Registro_Mail_OK"),
    REGISTRAR_PAIS("Registrar_Pais"),
    REGISTRAR_DEPORTES_FAVORITOS("Registrar_DeportesFavoritos"),
    REGISTRAR_EQUIPOS_FAVORITOS("Registrar_EquiposFavoritos"),
    ACTIVAR_NOTIFICACIONES("ActivarNotificaciones"),
    LOGIN("Login"),
    /**
     * Under a case-insensitive comparison, LOGIN and LOGIN_SAAS match the same input, since login
     * and Login differ only in case.
     */
    LOGIN_SAAS("login"),
    LOGIN_MAIL_OK("Login_Mail_OK"),
    LOGIN_CODE("Login_Codigo"),
    LOGOUT("Logout"),
    CONFIRMAR_MAIL_REENVIAR("ConfirmarMail_Reenviar"),
    CONSENTIMIENTOS("Consentimientos"),
    SUSCRIPCION_TIPO("Suscripcion_"),
    SUSCRIPCION_MENSUAL("Mensual"),
    SUSCRIPCION_ANUAL("Anual"),
    RECUPERAR_PASSWORD("RecuperarPassword"),
    /**
     * BUSCAR has the same string as CommonEventNames.BUSCAR.
     */
    LOGIN_RECUPERAR_PASSWORD("Login_RecuperarContrasena"),    BUSCAR("Buscar"),
    ALERTA("Alerta_"),
    ANADIR("Anadir"),
    QUITAR("Quitar"),
    COMPARTIR_DIRECTO("CompartirDirecto"),
    EDITAR_PAIS("Editar_Pais"),
    ACTIVAR_SMARTTV("ActivarSmartTV"),
    EDITAR_DEPORTES("Editar_DeportesFavoritos"),
    EDITAR_EQUIPOS("Editar_EquiposFavoritos"),
    ATRIBUCION_REGISTRO("AtribucionRegistro"),
    ENVIAR_CHROMECAST("Enviar_ChromeCast"),
    DIALOGO_REGISTRO("DialogoRegistro"),
    ACTIVAR("Activar"),
    ADD_FAVORITE("AddFavourite"),
    /**
     * REMOVE_FAVORITE and SAVE_LIVE share this line but are separate constants.
     */
    REMOVE_FAVORITE("QuitarFavorito"),    SAVE_LIVE("GuardarDirecto"),
    REMOVE_LIVE("EliminarDirecto"),
    DESACTIVAR("Desactivar"),
    ACTUALIZAR_APP("ActualizarApp"),
    PROGRAMACION_FILTRAR("ProgramacionFiltrar"),
    ENVIAR_PIP("Enviar_PiP"),
    SUBSCRIPTION_BACK("non-subscribe-back"),
    GO_RECOMMENDED_SUBSCRIPTION("go-recommended-subscription"),
    NO_RECOMMENDED_SUBSCRIPTION("no-recommended-subscription"),
    SUBSCRIBE("subscribe");

    override fun toString() = interactionName
}
