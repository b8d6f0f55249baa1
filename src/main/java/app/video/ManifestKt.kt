package app.video

import es.zenvivex.laligatvott.domain.enums.UriTypeBO
import es.zenvivex.laligatvott.domain.model.ManifestBO

/**
 * Devuelve el MIME type según la fuente disponible en el manifest.
 */
fun ManifestBO.mimeTypeOf(): String {
    // Checks that the dash source is non-empty and isDrm.
    return if (source.dash.isNotEmpty() && isDrm) {
        "application/dash+xml"
    } else if (source.hls.isNotEmpty() || source.hlsv3.isNotEmpty()) {
        "application/x-mpegurl"
    } else {
        "video/mp4"
    }
}

fun ManifestBO.uriTypeOf(): UriTypeBO {
    // Dash needs both a dash source and isDrm; a dash-only manifest without isDrm yields Other.
    return if (source.dash.isNotEmpty() && isDrm) {
        UriTypeBO.Dash
    } else if (source.hls.isNotEmpty() || source.hlsv3.isNotEmpty()) {
        UriTypeBO.Hls
    } else {
        UriTypeBO.Other
    }
}

/**
 * Url que se pasa al motor de reproducción.
 * Prioridad: DASH (solo con isDrm) → HLS → HLS secundario → MP4
 */
fun ManifestBO.playableUrlOf(): String {
    return when {
        source.dash.isNotEmpty() && isDrm -> source.dash
        source.hls.isNotEmpty() -> source.hls
        source.hlsv3.isNotEmpty() -> source.hlsv3
        // MP4 is the last fallback; with all four sources empty the result is an empty string.
        source.defaultUrl.isNotEmpty() -> source.defaultUrl
        else -> ""
    }
}

/**
 * Indica si el stream es DASH.
 */
fun ManifestBO.isDash(): Boolean = isDrm

/**
 * Indica si hay alguna URL reproducible disponible en el manifest.
 * Comprueba las 4 fuentes: DASH, HLS, HLS secundario, MP4.
 */
fun ManifestBO.hasAnyUrl(): Boolean =
    source.dash.isNotEmpty() || source.hls.isNotEmpty() ||
            source.hlsv3.isNotEmpty() || source.defaultUrl.isNotEmpty()
