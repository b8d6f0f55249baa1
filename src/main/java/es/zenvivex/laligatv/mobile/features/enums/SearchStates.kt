/*
 * Two search states: autocomplete suggestions or full results.
 */
package es.zenvivex.laligatv.mobile.features.enums

enum class SearchStates {
    AUTOCOMPLETE,
    RESULTS
}
