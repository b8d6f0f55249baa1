/*
 * Turns one screen identifier into the labelled levels of an AnalyticsHierarchy, such as a section
 * and a subsection. A few screens also take a level supplied by the caller, such as a channel
 * name, video name, programmed id or custom page. The screen is fixed when the builder is created,
 * and each buildHierarchy call supplies only the dynamic value. That value is cleaned by
 * normalizeText before the when picks the levels. Screens with no branch get an AnalyticsHierarchy
 * built with no arguments.
 */
package com.zenvivex.laligatv.telemetry

import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import utils.StringSanitizer
import java.text.Normalizer

/**
 * Because name is fixed per instance, one builder always yields the same shape of hierarchy, and
 * only the dynamic level can change between calls.
 */
class AnalyticsHierarchyBuilder(val name: CommonScreenNames) {

    /**
     * These section labels are shared by several branches below, so editing one renames the top
     * level of every screen in that section.
     */
    private val loginSection = "Login"
    private val registerSection = "Registro"
    private val channelsSection = "Canales"
    private val videosSection = "Videos"
    private val liveSection = "Directos"
    private val scheduleSection = "Programacion"

    /**
     * The trailing underscore is part of the label. The custom page value is passed as a separate
     * level, not concatenated here.
     */
    private val customPrefix = "Custom_"

    /**
     * An empty value skips normalization. Screens that take a dynamic level, such as
     * CANALES_NOMBRE_CANAL, then get an empty string in that slot, for example (Canales, "").
     */
    fun defaultHierarchy() = buildHierarchy("")

    fun buildHierarchy(value: String): AnalyticsHierarchy {
        var hierarchyValue = value
        // Only non-empty input goes through normalizeText, so the empty string reaches the
        // hierarchy exactly as given and StringSanitizer is never called for it.
        if (hierarchyValue.isNotEmpty()) {
            hierarchyValue = normalizeText(hierarchyValue)
        }

        // Single-level screens use name.toString() directly, so whatever that enum's toString
        // returns becomes the label sent to analytics.
        return when (name) {
            CommonScreenNames.SPLASH -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.PORTADA -> AnalyticsHierarchy(name.toString())

            // Login
            CommonScreenNames.LOGIN_HOME -> AnalyticsHierarchy(loginSection, "Home")
            CommonScreenNames.LOGIN_MAIL -> AnalyticsHierarchy(loginSection, "Mail")
            CommonScreenNames.LOGIN_RECUPERAR_PASSWORD -> AnalyticsHierarchy(loginSection, "RecuperarContrasena")
            // Both recovery-password screens produce the same two levels, so their events cannot
            // be told apart by hierarchy.
            CommonScreenNames.RECUPERAR_CONTRASENA -> AnalyticsHierarchy(loginSection, "RecuperarContrasena")

            // Condiciones de uso
            CommonScreenNames.CONDICIONES_USO -> AnalyticsHierarchy(name.toString())

            // Register
            CommonScreenNames.REGISTRO_HOME -> AnalyticsHierarchy(registerSection, "Home")
            CommonScreenNames.REGISTRO_MAIL -> AnalyticsHierarchy(registerSection, "Mail")
            CommonScreenNames.REGISTRO_CONFIRMAR_MAIL -> AnalyticsHierarchy(registerSection, "ConfirmarMail")
            CommonScreenNames.REGISTRO_CONFIRMAR_MAIL_ERROR ->
                AnalyticsHierarchy(registerSection, "ConfirmarMail", "Error")

            CommonScreenNames.REGISTRO_CUENTA_EXISTENTE ->
                AnalyticsHierarchy(registerSection, "CuentaExistente")

            CommonScreenNames.REGISTRO_DEPORTES_FAVORITOS ->
                AnalyticsHierarchy(registerSection, "DeportesFavoritos")

            CommonScreenNames.REGISTRO_EQUIPOS_FAVORITOS ->
                AnalyticsHierarchy(registerSection, "EquiposFavoritos")

            CommonScreenNames.REGISTRO_CONDICIONESLEGALES ->
                AnalyticsHierarchy(registerSection, "CondicionesLegales")

            CommonScreenNames.REGISTRO_POLITICA_PRIVACIDAD ->
                AnalyticsHierarchy(registerSection, "PoliticaDePrivacidad")

            // Home
            CommonScreenNames.INICIO -> AnalyticsHierarchy(name.toString())

            CommonScreenNames.EXPLORAR -> AnalyticsHierarchy(name.toString())
            // The parent level is taken from EXPLORAR's string rather than from a literal, so
            // searches and results group under the same top label as the plain explore screen.
            CommonScreenNames.EXPLORAR_BUSCAR -> AnalyticsHierarchy(
                CommonScreenNames.EXPLORAR.toString(),
                "Buscar"
            )

            CommonScreenNames.EXPLORAR_RESULTADOS -> AnalyticsHierarchy(
                CommonScreenNames.EXPLORAR.toString(),
                "Resultados"
            )

            // Canales
            CommonScreenNames.CANALES_NOMBRE_CANAL ->
                AnalyticsHierarchy(channelsSection, hierarchyValue)

            CommonScreenNames.CANALES_NOMBRE_CANAL_CATEGORIA ->
                AnalyticsHierarchy(channelsSection, hierarchyValue, "Categoria")


            // Videos
            CommonScreenNames.VIDEOS_NOMBRE ->
                AnalyticsHierarchy(videosSection, hierarchyValue)

            CommonScreenNames.VIDEO_SEGUIRVIENDO ->
                AnalyticsHierarchy(videosSection, "SeguirViendo")

            // Directos
            CommonScreenNames.DIRECTOS_EN_DIRECTO -> AnalyticsHierarchy(liveSection, "EnDirecto")

            CommonScreenNames.DIRECTOS_PROGRAMADOS ->
                AnalyticsHierarchy(liveSection, "Programados")

            // The programmed-item id is appended as a third level under the same two levels that
            // DIRECTOS_PROGRAMADOS uses on its own.
            CommonScreenNames.DIRECTOS_PROGRAMADOS_ID -> AnalyticsHierarchy(
                liveSection, "Programados", hierarchyValue
            )

            // The schedule screen uses the section field rather than name.toString(), so its label
            // follows scheduleSection.
            CommonScreenNames.PROGRAMACION -> AnalyticsHierarchy(scheduleSection)

            CommonScreenNames.PROGRAMACION_FILTRAR -> AnalyticsHierarchy(
                scheduleSection,
                "Filtrar"
            )

            // Mi cuenta
            CommonScreenNames.MI_CANAL -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.PERFIL -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.PERFIL_EDITAR ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "Editar")

            CommonScreenNames.PERFIL_CONTENIDO_RECOMENDADO ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "ContenidoRecomendado")

            CommonScreenNames.PERFIL_DEPORTES_FAVORITOS ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "DeportesFavoritos")

            CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "EquiposFavoritos")

            CommonScreenNames.PERFIL_ACTIVAR_SMART_TV ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "ActivarSmartTV")

            CommonScreenNames.PERFIL_OTROS_DISPOSITIVOS ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "OtrosDispositivos")

            CommonScreenNames.PERFIL_NOTIFICACIONES ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "Notificaciones")

            CommonScreenNames.PERFIL_PAIS ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "EditarPais")

            CommonScreenNames.PERFIL_CONSENTIMIENTOS ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "Consentimientos")

            CommonScreenNames.PERFIL_AYUDA ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "Ayuda")

            CommonScreenNames.PERFIL_TERMINOS_Y_CONDICIONES ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "TerminosYCondiciones")

            CommonScreenNames.PERFIL_CONDICIONES_LEGALES ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "CondicionesLegales")

            CommonScreenNames.PERFIL_POLITICA_PRIVACIDAD ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "PoliticaDePrivacidad")

            // This screen shares its first two levels with PERFIL_LOGIN and adds a third, so it
            // nests beneath that screen's path.
            CommonScreenNames.PERFIL_LOGIN_CODE -> AnalyticsHierarchy(
                CommonScreenNames.PERFIL.toString(), "Login", "RegistrarDispositivo"
            )

            CommonScreenNames.PERFIL_LOGIN ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "Login")

            CommonScreenNames.PERFIL_TU_SUSCRIPCION ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "TuSuscripcion")

            CommonScreenNames.PERFIL_SUSCRIBETE ->
                AnalyticsHierarchy(CommonScreenNames.PERFIL.toString(), "Suscribete")


            // Actualizar app
            CommonScreenNames.ACTUALIZAR_APP -> AnalyticsHierarchy(name.toString())

            // Dialogos
            CommonScreenNames.DIALOGO_REGISTRO -> AnalyticsHierarchy(name.toString())

            // Suscripcion
            CommonScreenNames.SUSCRIPCION -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO -> AnalyticsHierarchy(
                CommonScreenNames.SUSCRIPCION.toString(), "ContenidoExclusivo"
            )

            CommonScreenNames.SUSCRIPCION_SUSCRIBETE -> AnalyticsHierarchy(
                CommonScreenNames.SUSCRIPCION.toString(), "Suscribete"
            )

            // Rating
            CommonScreenNames.RATING -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.VIDEO -> AnalyticsHierarchy(name.toString())

            // Portada
            CommonScreenNames.LOGIN_PORTADA -> AnalyticsHierarchy(
                CommonScreenNames.LOGIN.toString(), CommonScreenNames.PORTADA.toString()
            )

            CommonScreenNames.CANALES -> AnalyticsHierarchy(name.toString())

            CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.PERFIL_DEPORTES_FAVORITOS_SELECCIONAR -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.LOGIN -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.BUSCADOR -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.VIDEO_BLOQUEADO -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.LIMITE_CONCURRENCIA -> AnalyticsHierarchy(name.toString())
            // The custom page value is placed after the prefix level; with defaultHierarchy it
            // becomes ("Custom_", "").
            CommonScreenNames.CUSTOM_PAGE -> AnalyticsHierarchy(customPrefix, hierarchyValue)
            // These subscription branches use the lowercase literal "subscription" instead of a
            // field, so renaming that level means editing each of the four branches that use it.
            CommonScreenNames.SUBSCRIPTION_HOME -> AnalyticsHierarchy(
                "subscription",
                "chooseSubscription"
            )

            CommonScreenNames.SUBSCRIPTION_SELECT_COMPETITION ->
                AnalyticsHierarchy("subscription", "chooseLeague")

            CommonScreenNames.SUBSCRIPTION_SELECT_TEAM ->
                AnalyticsHierarchy("subscription", "chooseTeam")

            CommonScreenNames.SUBSCRIPTION_OK -> AnalyticsHierarchy(name.toString())
            CommonScreenNames.SUBSCRIPTION_TYP -> AnalyticsHierarchy("subscription", "typ")

            // The caller's value becomes the second level under the literal "video".
            CommonScreenNames.SUSCRIPCION_FROM_VIDEO -> AnalyticsHierarchy("video", hierarchyValue)
            else -> {
                // Any screen without a branch above, including ones such as SUBSCRIPTION_OK's
                // siblings not listed, lands here and gets an AnalyticsHierarchy with its default
                // arguments, so a new screen needs its own branch to be labelled.
                AnalyticsHierarchy()
            }
        }
    }

    /**
     * Normaliza el titulo de la pantalla cuando puede introducir 'espacios' o caracteres extranios al querer
     * formar parte de la jerarquia.
     */
    private fun normalizeText(text: String): String {
        // NFD splits accented letters into a base letter plus a combining mark. Spaces become
        // underscores, then the text is split at every underscore and rejoined with nothing, so
        // both spaces and existing underscores disappear. The last regex keeps only ASCII letters,
        // digits, '.', '-' and '_', which drops the combining marks, so "é" ends up as "e". Each
        // underscore-separated piece passes through StringSanitizer before the rejoin.
        return Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace(" ".toRegex(), "_")
            .split('_')
            .joinToString("") { StringSanitizer.sanitize(it) }
            .replace("ñ", "n")
            .replace("[^a-zA-Z0-9.\\-_]".toRegex(), "")
    }
}
