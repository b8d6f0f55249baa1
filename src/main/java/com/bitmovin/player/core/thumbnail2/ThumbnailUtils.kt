/*
 * Turns one WebVTT cue naming an image, optionally with an xywh fragment, into a Thumbnail with
 * times in seconds and an image URI resolved against the track URL.
 */
package com.bitmovin.player.core.thumbnail2

import android.net.Uri

import androidx.media3.extractor.text.CuesWithTiming

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.util.MicrosToSecondsConverter
import com.bitmovin.player.core.util.toUri

import java.util.Locale

internal fun createThumbnail(cue: CuesWithTiming, url: String): Thumbnail? {
    return parseThumbnail(cue, url)
}

private fun parseThumbnail(cue: CuesWithTiming, url: String): Thumbnail? {
    val cueText = cue.cues.first().text
    if (cueText.isNullOrBlank()) {
        return null
    }

    val fileWithBounds = cueText.toString()
    // The appended empty string guarantees a second element: "a.jpg" gives bounds "", while
    // "a.jpg#xywh=0,0,160,90" gives "xywh=0,0,160,90".
    val (file, bounds) = fileWithBounds.split("#", limit = 2) + listOf("")
    var x = -1
    var y = -1
    var width = -1
    var height = -1

    if (bounds.contains("=")) {
        // Parse "xywh=x,y,w,h"
        val (letters, values) = bounds.split("=", limit = 2)
        val parsedValues = values.split(",")
        // Letters pair with values by position, and zip stops at the shorter list. Unknown letters
        // and non-integer values are skipped, so any bound left unset stays -1. For example,
        // "xywh=0,0,160,90" sets x=0, y=0, width=160 and height=90.
        letters.lowercase(Locale.getDefault()).toCharArray().zip(parsedValues).forEach { (letter, value) ->
            val intVal = value.toIntOrNull() ?: return@forEach
            when (letter) {
                'x' -> x = intVal
                'y' -> y = intVal
                'w' -> width = intVal
                'h' -> height = intVal
            }
        }
    }

    val startTime = MicrosToSecondsConverter.convert(cue.startTimeUs)
    val endTime = MicrosToSecondsConverter.convert(cue.endTimeUs)

    val fileUri = file.toUri()
    val baseUrlUri = url.substringBeforeLast("/").toUri()
    val uri = resolveUri(baseUrlUri, fileUri)

    return Thumbnail(
        startTime,
        endTime,
        x,
        y,
        width,
        height,
        uri,
        fileWithBounds,
    )
}

private fun resolveUri(baseUrl: Uri, maybeRelativeUri: Uri): Uri {
    return maybeRelativeUri
        .takeIf { it.isAbsolute }
        ?: run {
            baseUrl.buildUpon()
                .appendPath(maybeRelativeUri.toString())
                .build()
        }
}
