/*
 * Seven tab kinds, from HOME at ordinal 0 to LEAGUES last.
 */
package es.zenvivex.laligatvott.domain.enums

enum class TabTypesBO {
    HOME,
    SEARCH,
    EXPLORE,
    MYCHANNEL,
    PROFILE,
    SCHEDULES,
    LEAGUES;
}
