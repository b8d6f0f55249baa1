/*
 * Loads the raw bytes of a thumbnail track on the IO dispatcher, reading from a network URL, an
 * Android asset URL or a local file URI, depending on the label's form. The chosen stream is read
 * in full and closed by use. IO errors and cancellation come back as a Failure carrying a warning
 * instead of being thrown.
 */
package com.bitmovin.player.core.thumbnail

import android.content.res.AssetManager
import android.net.Uri
import android.webkit.URLUtil

import androidx.media3.common.util.Util

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.util.toUrl

import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.withContext

internal class ThumbnailTrackLoader(
    private val assetManager: AssetManager,
    private val scopeProvider: ScopeProvider,
) : ThumbnailSource {
    override suspend fun load(label: String): ThumbnailLoaderResult {
        return withContext(scopeProvider.dispatchers.io) {
            // An empty label fails at once, before any source is tried.
            if (label.isEmpty()) {
                return@withContext ThumbnailLoaderResult.Failure(
                    SourceEvent.Warning(SourceWarningCode.ThumbnailLoadingFailed, "Could not load thumbnail track"),
                )
            }

            try {
                // Order matters: asset URLs use the file scheme too, so the asset branch must be
                // checked before the local file branch, or they would be opened as plain file
                // paths.
                when {
                    URLUtil.isNetworkUrl(label) -> {
                        withActiveScope {
                            val connection = label.toUrl().openConnection()

                            // Connect timeout in milliseconds; the read timeout is not set here.
                            connection.connectTimeout = 10000

                            connection.getInputStream()
                        }
                    }
                    URLUtil.isAssetUrl(label) -> {
                        // AssetManager expects a path relative to the assets root, so the URL
                        // prefix is stripped.
                        withActiveScope { assetManager.open(label.removePrefix("file:///android_asset/")) }
                    }
                    Util.isLocalFileUri(Uri.parse(label)) -> {
                        // Falls back to the raw label when the parsed URI has no path.
                        withActiveScope { FileInputStream(Uri.parse(label).path ?: label) }
                    }
                    else -> throw IOException("Unable to categorize uri scheme")
                }.use { inputStream ->
                    ThumbnailLoaderResult.Success(inputStream.readStreamBytes())
                }
            } catch (e: IOException) {
                // Also catches the IOException thrown for an unrecognized scheme, giving the same
                // message as an empty label.
                ThumbnailLoaderResult.Failure(
                    SourceEvent.Warning(SourceWarningCode.ThumbnailLoadingFailed, "Could not load thumbnail track"),
                )
            } catch (e: CancellationException) {
                // Cancellation is turned into a Failure with its own message rather than being
                // rethrown.
                ThumbnailLoaderResult.Failure(
                    SourceEvent.Warning(SourceWarningCode.ThumbnailLoadingFailed, "Thumbnails download has been cancelled"),
                )
            }
        }
    }
}
