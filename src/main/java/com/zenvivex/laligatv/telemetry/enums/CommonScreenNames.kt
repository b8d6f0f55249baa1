/*
 * Maps each screen constant to the text label it reports as a screen name: callers pass the
 * constant and read the text through toString, while name still gives the Kotlin identifier. Most
 * labels join a section and a subsection with underscores. The subscription flow instead uses
 * lowercase hyphenated labels, and a few entries such as PIP or PLAYER are single lowercase words.
 * Several constants share one label, so only the constant itself tells them apart.
 */
package com.zenvivex.laligatv.telemetry.enums

enum class CommonScreenNames(private val screenName: String) {
    SPLASH("Splash"),
    PORTADA("Portada"),
    LOGIN_HOME("Login_Home"),
    LOGIN_MAIL("Login_Mail"),
    RECUPERAR_CONTRASENA("Login_RecuperarContrasena"),
    CONDICIONES_USO("CondicionesUso"),
    REGISTRO_HOME("Registro_Home"),
    REGISTRO_MAIL("Registro_Mail"),
    REGISTRO_CONFIRMAR_MAIL("Registro_ConfirmarMail"),
    REGISTRO_CONFIRMAR_MAIL_ERROR("Registro_ConfirmarMail_Error"),
    REGISTRO_CUENTA_EXISTENTE("Registro_CuentaExistente"),
    REGISTRO_DEPORTES_FAVORITOS("Registro_DeportesFavoritos"),
    REGISTRO_EQUIPOS_FAVORITOS("Registro_EquiposFavoritos"),
    REGISTRO_CONDICIONESLEGALES("Registro_CondicionesLegales"),
    REGISTRO_POLITICA_PRIVACIDAD("Registro_PoliticaDePrivacidad"),
    INICIO("Inicio"),
    EXPLORAR("Explorar"),
    EXPLORAR_BUSCAR("Explorar_Buscar"),
    EXPLORAR_RESULTADOS("Explorar_Resultados"),
    /**
     * CANALES_NOMBRE_CANAL and the next constant both carry "Canales_", so equality checks on the
     * reported text cannot tell them apart; compare the constants instead.
     */
    CANALES_NOMBRE_CANAL("Canales_"),
    CANALES_NOMBRE_CANAL_CATEGORIA("Canales_"),
    /**
     * This label ends in an underscore, like the two Canales_ entries, DIRECTOS_PROGRAMADOS_ID and
     * CUSTOM_PAGE, unlike the complete labels around it.
     */
    VIDEOS_NOMBRE("Videos_"),
    VIDEO_SEGUIRVIENDO("Videos_SeguirViendo"),
    DIRECTOS_EN_DIRECTO("Directos_EnDirecto"),
    DIRECTOS_PROGRAMADOS("Directos_Programados"),
    DIRECTOS_PROGRAMADOS_ID("Directos_Programados_"),
    PROGRAMACION("Programacion"),
    PROGRAMACION_FILTRAR("Programacion_Filtrar"),
    MI_CANAL("MiCanal"),
    PERFIL("Perfil"),
    PERFIL_EDITAR("Perfil_Editar"),
    PERFIL_CONTENIDO_RECOMENDADO("Perfil_ContenidoRecomendado"),
    PERFIL_DEPORTES_FAVORITOS("Perfil_DeportesFavoritos"),
    PERFIL_EQUIPOS_FAVORITOS("Perfil_EquiposFavoritos"),
    PERFIL_ACTIVAR_SMART_TV("Perfil_ActivarSmartTV"),
    PERFIL_OTROS_DISPOSITIVOS("Perfil_OtrosDispositivos"),
    PERFIL_NOTIFICACIONES("Perfil_Notificaciones"),
    PERFIL_PAIS("Perfil_EditarPais"),
    PERFIL_CONSENTIMIENTOS("Perfil_Consentimientos"),
    PERFIL_AYUDA("Perfil_Ayuda"),
    PERFIL_MI_CANAL("Perfil_MiCanal"),
    PERFIL_TERMINOS_Y_CONDICIONES("Perfil_TerminosYCondiciones"),
    PERFIL_CONDICIONES_LEGALES("Perfil_CondicionesLegales"),
    PERFIL_POLITICA_PRIVACIDAD("Perfil_PoliticaDePrivacidad"),
    PERFIL_LOGIN_CODE("Perfil_Login_RegistrarDispositivo"),
    PERFIL_DEBUG_VIEW("Perfil_DebugView"),
    PERFIL_LOGIN("Perfil_Login"),
    PERFIL_TU_SUSCRIPCION("Perfil_TuSuscripcion"),
    PERFIL_SUSCRIBETE("Perfil_Suscribete"),
    ACTUALIZAR_APP("ActualizarApp"),
    DIALOGO_REGISTRO("DialogoRegistro"),
    SUSCRIPCION("Suscripcion"),
    RATING("Rating"),
    LOGIN("Login"),
    LOGIN_PORTADA("Login_Portada"),
    PERFIL_DEPORTES_FAVORITOS_SELECCIONAR("Perfil_DeportesFavoritos_Seleccionar"),
    PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR("Perfil_EquiposFavoritos_Seleccionar"),
    BUSCADOR("Buscador"),
    VIDEO("Video"),
    PERFIL_LOGIN_MAIL("Perfil_LoginMail"),
    EMPTY(""),
    SUSCRIPCION_SUSCRIBETE("Suscripcion_Suscribete"),
    SUSCRIPCION_CONTENIDO_EXCLUSIVO("Suscripcion_ContenidoExclusivo"),
    /**
     * SUSCRIPCION_FROM_VIDEO and PPV_VIDEO both render as lowercase "video", which differs from
     * VIDEO's "Video" only by case.
     */
    SUSCRIPCION_FROM_VIDEO("video"),
    VIDEO_BLOQUEADO("VideoBloqueado"),
    LIMITE_CONCURRENCIA("LimiteConcurrencia"),
    OTHER("other"),
    REGISTRO_PORTADA("Registro_Portada"),
    REGISTRO("Registro"),
    /**
     * This has the same text as RECUPERAR_CONTRASENA, so both constants report one screen label.
     */
    LOGIN_RECUPERAR_PASSWORD("Login_RecuperarContrasena"),
    SUSCRIPCION_PORTADA("Suscripcion_Portada"),
    CUSTOM_PAGE("Channels_"),
    CANALES("Canales"),
    LEAGUES("Leagues"),
    /**
     * Subscription-flow labels follow a lowercase, hyphen-separated scheme rather than the
     * underscore scheme above.
     */
    SUBSCRIPTION_HOME("subscription-choosesubscription"),
    SUBSCRIPTION_SELECT_COMPETITION("subscription-chooseLeague"),
    SUBSCRIPTION_SELECT_TEAM("subscription-chooseseam"),
    SUBSCRIPTION_OK("subscription-ok"),
    SUBSCRIPTION_TYP("subscription-typ"),
    SUBSCRIPTION_SELECT_SPORT_PLAN("subscription-chooseSport"),
    SUBSCRIPTION_PAYMENT("subscription-payment"),
    SUBSCRIPTION_CHOOSE_PAYMENT("subscription-choosePayment"),
    SUBSCRIPTION_DIALOG_RECOMMENDED_COMPETITION("subscription-chooseLeague-upselling"),
    SUBSCRIPTION_DIALOG_RECOMMENDED_SPORT("subscription-sport-upselling"),
    PERFIL_COMPRAS_PPV("Perfil_ComprasPPV"),
    PIP("pip"),
    SHARED("shared"),
    PLAYER("player"),
    CHROMECAST("chromeCast"),
    PPV_VIDEO("video");

    /**
     * Returns the label instead of the constant's name, so a template such as "${PERFIL_PAIS}"
     * yields "Perfil_EditarPais". valueOf still expects "PERFIL_PAIS" and throws
     * IllegalArgumentException when given the label.
     */
    override fun toString(): String {
        return screenName
    }
}
