/*
 * Tab screen names; toString returns the mixed-case name, so MI_CANAL prints "MiCanal".
 */
package es.zenvivex.laligatvott.domain.enums

enum class TabBarNameBO(private val screenName: String) {
    EXPLORAR("Explorar"),
    BUSCADOR("Buscador"),
    INICIO("Inicio"),
    DIRECTOS_PROGRAMADOS("Directos_Programados"),
    MI_CANAL("MiCanal"),
    PERFIL("Perfil"),
    LEAGUE("League");

    override fun toString(): String = screenName
}
