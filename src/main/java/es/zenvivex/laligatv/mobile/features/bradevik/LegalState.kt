/*
 * Screen states: privacy HTML (empty on failure), terms, or loading.
 */
package es.zenvivex.laligatv.mobile.features.bradevik

sealed class LegalState {
    class Html(val html: String) : LegalState()
    object Terms : LegalState()
    object Loading : LegalState()
}
