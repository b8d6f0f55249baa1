package com.bitmovin.player.core.datasource

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.core.warning.SourceWarningCallback
import java.io.IOException

/**
 * A data source that prefers HTTPS, and falls back to HTTP if HTTPS appears to be unsupported by the server.
 */
internal class HttpsFallbackDataSource(
    private val delegate: HttpDataSource,
    private val warningCallback: SourceWarningCallback,
) : HttpDataSource by delegate {

    override fun open(dataSpec: DataSpec): Long {
        val url = dataSpec.uri.toString()
        if (!url.startsWith("//")) {
            // not a netPathReference
            return delegate.open(dataSpec)
        }

        // try to open with https
        try {
            return delegate.open(dataSpec.withScheme("https"))
        } catch (e: IOException) {
            // fall back to http
            warningCallback.onWarning(
                SourceWarningCode.General,
                "Network-path reference URI could not be reached over https, falling back to http.",
            )
            return delegate.open(dataSpec.withScheme("http"))
        }
    }
}
