/*
 * Turns the screen given to the constructor, plus an optional free-text name, into an
 * AnalyticsHierarchy built with zero to three arguments. Fixed screens use hard-coded labels or
 * the enum's toString. Channel, video, custom-page, pip, shared, player and chromecast screens put
 * the caller's name, sanitized first, into the hierarchy. The private infix helpers build the
 * levels: middleSection pairs two strings, and the lastSection overloads close a string, a pair or
 * an enum into a hierarchy. Screens with no branch get an empty AnalyticsHierarchy().
 */
package analytics

import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import app.util.capitalize
import java.text.Normalizer

/**
 * Maps a screen to the levels of its analytics hierarchy.
 */
class ScreenHierarchyMapper(private val screenName: CommonScreenNames) {
    /**
     * Section labels are reported exactly as written, so editing one changes the first level of
     * every screen that uses it.
     */
    private val loginSection = "Login"
    private val registroSection = "Registro"
    private val canalesSection = "Canales"
    private val videosSection = "Videos"
    private val directosSection = "Directos"
    private val programacionSection = "Programacion"
    /**
     * First level for CUSTOM_PAGE; the sanitized page name follows it as the second level.
     */
    private val customPrefix = "Custom_"

    /**
     * Passes an empty name, so the screens that take the name get an empty level where the name
     * would go.
     */
    fun buildHierarchy(): AnalyticsHierarchy = buildHierarchy("")

    fun buildHierarchy(name: String): AnalyticsHierarchy {
        // Only a non-empty name is sanitized. NFD splits accented letters into a base letter plus
        // a combining mark. Spaces become underscores, the pieces split on underscores are
        // capitalized and joined with no separator, and the final filter drops the combining marks
        // and any other symbol. A name with spaces and accents therefore ends up as one word of
        // ASCII letters, digits, dots and hyphens; underscores never survive the join.
        val sanitizedName = if (name.isNotEmpty()) name.sanitizeName() else name
        // The result depends only on the constructor's screen and the sanitized name; any screen
        // without a branch reaches the else and yields an empty hierarchy.
        return when (screenName) {
            // Single-level screens report the enum value's toString as their only level.
            CommonScreenNames.SPLASH -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.PORTADA -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.LOGIN_HOME -> loginSection lastSection "Home"
            CommonScreenNames.LOGIN_MAIL -> loginSection lastSection "Mail"
            CommonScreenNames.LOGIN_RECUPERAR_PASSWORD -> loginSection lastSection "RecuperarContrasena"
            // This branch yields the same hierarchy as LOGIN_RECUPERAR_PASSWORD, so the two
            // screens cannot be told apart in the reported levels.
            CommonScreenNames.RECUPERAR_CONTRASENA -> loginSection lastSection "RecuperarContrasena"
            CommonScreenNames.CONDICIONES_USO -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.REGISTRO_HOME -> registroSection lastSection "Home"
            CommonScreenNames.REGISTRO_MAIL -> registroSection lastSection "Mail"
            CommonScreenNames.REGISTRO_CONFIRMAR_MAIL -> registroSection lastSection "ConfirmarMail"
            // Infix calls group left to right. middleSection first builds the Pair (Registro,
            // ConfirmarMail), and the Pair overload of lastSection then makes three levels:
            // Registro, ConfirmarMail, Error.
            CommonScreenNames.REGISTRO_CONFIRMAR_MAIL_ERROR -> registroSection middleSection "ConfirmarMail" lastSection "Error"
            CommonScreenNames.REGISTRO_CUENTA_EXISTENTE -> registroSection lastSection "CuentaExistente"
            CommonScreenNames.REGISTRO_DEPORTES_FAVORITOS -> registroSection lastSection "DeportesFavoritos"
            CommonScreenNames.REGISTRO_EQUIPOS_FAVORITOS -> registroSection lastSection "EquiposFavoritos"
            CommonScreenNames.REGISTRO_CONDICIONESLEGALES -> registroSection lastSection "CondicionesLegales"
            CommonScreenNames.REGISTRO_POLITICA_PRIVACIDAD -> registroSection lastSection "PoliticaDePrivacidad"
            CommonScreenNames.INICIO -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.EXPLORAR -> AnalyticsHierarchy(screenName.toString())
            // The enum overload of lastSection takes EXPLORAR.toString() as the first level and
            // Buscar as the second.
            CommonScreenNames.EXPLORAR_BUSCAR -> CommonScreenNames.EXPLORAR lastSection "Buscar"
            CommonScreenNames.EXPLORAR_RESULTADOS -> CommonScreenNames.EXPLORAR lastSection "Resultados"
            // The channel name becomes a level, so with the no-argument buildHierarchy it is an
            // empty string.
            CommonScreenNames.CANALES_NOMBRE_CANAL -> canalesSection lastSection sanitizedName
            // Three levels, with the sanitized channel name in the middle: Canales, name,
            // Categoria.
            CommonScreenNames.CANALES_NOMBRE_CANAL_CATEGORIA -> canalesSection middleSection sanitizedName lastSection "Categoria"
            CommonScreenNames.VIDEOS_NOMBRE -> videosSection lastSection sanitizedName
            CommonScreenNames.VIDEO_SEGUIRVIENDO -> videosSection lastSection "SeguirViendo"
            CommonScreenNames.DIRECTOS_EN_DIRECTO -> directosSection lastSection "EnDirecto"
            CommonScreenNames.DIRECTOS_PROGRAMADOS -> directosSection lastSection "Programados"
            CommonScreenNames.DIRECTOS_PROGRAMADOS_ID -> directosSection middleSection "Programados" lastSection sanitizedName
            // Uses the literal label Programacion, not the enum's toString as the other
            // single-level screens do.
            CommonScreenNames.PROGRAMACION -> AnalyticsHierarchy(programacionSection)
            CommonScreenNames.PROGRAMACION_FILTRAR -> programacionSection lastSection "Filtrar"
            CommonScreenNames.MI_CANAL -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.PERFIL -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.PERFIL_EDITAR -> CommonScreenNames.PERFIL lastSection "Editar"
            CommonScreenNames.PERFIL_CONTENIDO_RECOMENDADO -> CommonScreenNames.PERFIL lastSection "ContenidoRecomendado"
            CommonScreenNames.PERFIL_DEPORTES_FAVORITOS -> CommonScreenNames.PERFIL lastSection "DeportesFavoritos"
            CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS -> CommonScreenNames.PERFIL lastSection "EquiposFavoritos"
            CommonScreenNames.PERFIL_ACTIVAR_SMART_TV -> CommonScreenNames.PERFIL lastSection "ActivarSmartTV"
            CommonScreenNames.PERFIL_OTROS_DISPOSITIVOS -> CommonScreenNames.PERFIL lastSection "OtrosDispositivos"
            CommonScreenNames.PERFIL_NOTIFICACIONES -> CommonScreenNames.PERFIL lastSection "Notificaciones"
            CommonScreenNames.PERFIL_PAIS -> CommonScreenNames.PERFIL lastSection "EditarPais"
            CommonScreenNames.PERFIL_CONSENTIMIENTOS -> CommonScreenNames.PERFIL lastSection "Consentimientos"
            CommonScreenNames.PERFIL_AYUDA -> CommonScreenNames.PERFIL lastSection "Ayuda"
            CommonScreenNames.PERFIL_TERMINOS_Y_CONDICIONES -> CommonScreenNames.PERFIL lastSection "TerminosYCondiciones"
            CommonScreenNames.PERFIL_CONDICIONES_LEGALES -> CommonScreenNames.PERFIL lastSection "CondicionesLegales"
            CommonScreenNames.PERFIL_POLITICA_PRIVACIDAD -> CommonScreenNames.PERFIL lastSection "PoliticaDePrivacidad"
            // toString is needed here because middleSection is defined only on String?, not on
            // CommonScreenNames.
            CommonScreenNames.PERFIL_LOGIN_CODE -> CommonScreenNames.PERFIL.toString() middleSection "Login" lastSection "RegistrarDispositivo"
            CommonScreenNames.PERFIL_LOGIN -> CommonScreenNames.PERFIL lastSection "Login"
            CommonScreenNames.PERFIL_TU_SUSCRIPCION -> CommonScreenNames.PERFIL lastSection "TuSuscripcion"
            CommonScreenNames.PERFIL_SUSCRIBETE -> CommonScreenNames.PERFIL lastSection "Suscribete"
            CommonScreenNames.ACTUALIZAR_APP -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.DIALOGO_REGISTRO -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.SUSCRIPCION -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO -> CommonScreenNames.SUSCRIPCION lastSection "ContenidoExclusivo"
            CommonScreenNames.SUSCRIPCION_SUSCRIBETE -> CommonScreenNames.SUSCRIPCION lastSection "Suscribete"
            CommonScreenNames.RATING -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.VIDEO -> AnalyticsHierarchy(screenName.toString())
            // Both levels come from enum toString: LOGIN first, then PORTADA.
            CommonScreenNames.LOGIN_PORTADA -> CommonScreenNames.LOGIN lastSection CommonScreenNames.PORTADA.toString()
            CommonScreenNames.CANALES -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.PERFIL_EQUIPOS_FAVORITOS_SELECCIONAR -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.PERFIL_DEPORTES_FAVORITOS_SELECCIONAR -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.LOGIN -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.BUSCADOR -> AnalyticsHierarchy(CommonScreenNames.BUSCADOR.toString())
            CommonScreenNames.VIDEO_BLOQUEADO -> AnalyticsHierarchy(CommonScreenNames.VIDEO_BLOQUEADO.toString())
            CommonScreenNames.LIMITE_CONCURRENCIA -> AnalyticsHierarchy(screenName.toString())
            // For a page named with spaces, such as "mi pagina", the second level is the
            // capitalized words joined without spaces.
            CommonScreenNames.CUSTOM_PAGE -> customPrefix lastSection sanitizedName
            // Subscription-flow screens use lower-case literal labels rather than the section
            // fields.
            CommonScreenNames.SUBSCRIPTION_HOME -> "subscription" lastSection "chooseSubscription"
            CommonScreenNames.SUBSCRIPTION_SELECT_COMPETITION -> "subscription" lastSection "chooseLeague"
            CommonScreenNames.SUBSCRIPTION_SELECT_TEAM -> "subscription" lastSection "chooseTeam"
            CommonScreenNames.SUBSCRIPTION_OK -> AnalyticsHierarchy(screenName.toString())
            CommonScreenNames.SUBSCRIPTION_TYP -> "subscription" lastSection "typ"
            // Reported under "video", not under the subscription labels, with the sanitized name
            // as the second level.
            CommonScreenNames.SUSCRIPCION_FROM_VIDEO -> "video" lastSection sanitizedName
            CommonScreenNames.SUBSCRIPTION_SELECT_SPORT_PLAN -> "subscription" lastSection "chooseSport"
            CommonScreenNames.SUBSCRIPTION_PAYMENT -> "subscription" lastSection "payment"
            CommonScreenNames.SUBSCRIPTION_DIALOG_RECOMMENDED_COMPETITION -> "subscription" middleSection "chooseLeague" lastSection "upselling"
            CommonScreenNames.SUBSCRIPTION_DIALOG_RECOMMENDED_SPORT -> "subscription" middleSection "sport" lastSection "upselling"
            CommonScreenNames.SUBSCRIPTION_CHOOSE_PAYMENT -> "subscription" lastSection "choosePayment"
            // pip, shared, player and chromeCast screens all take the sanitized name as their
            // second level.
            CommonScreenNames.PIP -> "pip" lastSection sanitizedName
            CommonScreenNames.SHARED -> "shared" lastSection sanitizedName
            CommonScreenNames.PLAYER -> "player" lastSection sanitizedName
            CommonScreenNames.CHROMECAST -> "chromeCast" lastSection sanitizedName
            CommonScreenNames.PERFIL_MI_CANAL -> CommonScreenNames.PERFIL lastSection "miCanal"
            CommonScreenNames.PERFIL_COMPRAS_PPV -> CommonScreenNames.PERFIL lastSection "comprasPPV"
            else -> AnalyticsHierarchy()
        }
    }

    /**
     * Screen Name:
     * - Remove accents
     * - Splits the words on spaces and "_"
     * - Each word capitalized, words joined without separator
     * - Remove every symbol except letters, digits, "." and "-"
     */
    private fun String.sanitizeName(): String = Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace(" ".toRegex(), "_")
        .split('_')
        .joinToString(separator = "", transform = String::capitalize)
        .replace("ñ".toRegex(), "n")
        .replace("[^a-zA-Z0-9.\\-_]".toRegex(), "")

    /**
     * Closes a two-level hierarchy; orEmpty turns a null receiver or argument into an empty
     * string, so no level passed on is null.
     */
    private infix fun String?.lastSection(n: String?) =
        AnalyticsHierarchy(this.orEmpty(), n.orEmpty())

    /**
     * Only holds the first two levels; the Pair becomes a hierarchy once the Pair overload of
     * lastSection is applied to it.
     */
    private infix fun String?.middleSection(n: String?) =
        Pair(this, n)

    /**
     * Three-level form; any null in the pair or the argument becomes an empty string.
     */
    private infix fun Pair<String?, String?>.lastSection(n: String?) =
        AnalyticsHierarchy(first.orEmpty(), second.orEmpty(), n.orEmpty())

    /**
     * Overload for an enum receiver, which is non-null, so only the argument needs orEmpty.
     */
    private infix fun CommonScreenNames.lastSection(n: String?) =
        AnalyticsHierarchy(this.toString(), n.orEmpty())
}
