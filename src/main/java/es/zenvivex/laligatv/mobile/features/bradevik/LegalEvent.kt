/*
 * One-shot screen actions: no content, a parsed URI, or a mailto link.
 */
package es.zenvivex.laligatv.mobile.features.bradevik

import android.net.Uri

sealed class LegalEvent {
    object Empty : LegalEvent()
    class OpenUri(val uri: Uri) : LegalEvent()
    class OpenEmail(val url: String) : LegalEvent()
}
