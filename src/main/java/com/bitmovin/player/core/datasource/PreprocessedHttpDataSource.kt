/*
 * Reads a whole response body from an opened HTTP source, passes it through a preprocessing
 * callback and serves the result from memory. available() triggers the blocking read, stores the
 * processed body in bufferStream, and read() then serves bytes from it. Before available() has
 * been called, read() reports end of input.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.HttpResponse
import com.bitmovin.player.api.network.PreprocessHttpResponseCallback
import com.bitmovin.player.base.internal.util.ScopeProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream

internal class PreprocessedHttpDataSource(
    private val httpRequest: HttpRequest,
    private val preprocessHttpResponseCallback: PreprocessHttpResponseCallback,
    private val dataSourceType: HttpRequestType,
    private val baseDataSource: HttpDataSource,
    private val scopeProvider: ScopeProvider,
    overallBytesToRead: Long,
) {
    /**
     * A value above Int.MAX_VALUE makes construction fail with IllegalStateException.
     */
    private val overallBytesToRead = overallBytesToRead.toIntSafe {
        error("overallBytesToRead must be <= ${Int.MAX_VALUE}")
    }

    private var bufferStream: ByteArrayInputStream? = null

    fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        return bufferStream?.read(buffer, offset, readLength) ?: C.RESULT_END_OF_INPUT
    }

    fun available(): Int {
        // Each call runs readStream again, rereading the source and replacing bufferStream.
        return readStream().available()
    }

    fun close() {
        bufferStream?.close()
    }

    /**
     * Blocks the calling thread until the body is read and preprocessed.
     */
    private fun readStream(): ByteArrayInputStream = runBlocking {
        val response = buildResponse(readSource(baseDataSource))
        val processedResponse = runPreprocessor(response)

        return@runBlocking ByteArrayInputStream(processedResponse.body).also {
            bufferStream = it
        }
    }

    private suspend fun readSource(source: DataSource): ByteArray {
        // Source reads run on the IO dispatcher.
        return withContext(scopeProvider.dispatchers.io) {
            // -1 means the length is unknown, so everything up to the end of input is read
            if (overallBytesToRead != -1) {
                source.readExactly(overallBytesToRead)
            } else {
                source.readAll()
            }
        }
    }

    /**
     * The base source must already be open: a null URI throws IllegalStateException. Response
     * headers are comma-joined per name.
     */
    private fun buildResponse(data: ByteArray): HttpResponse =
        HttpResponse(
            httpRequest,
            baseDataSource.uri?.toString() ?: error("Uri in DataSource must not be null"),
            baseDataSource.responseCode,
            baseDataSource.responseHeaders.toJoinedHeaders(),
            data,
        )

    /**
     * get() blocks until the callback's result is ready; a null callback result or null value
     * keeps the unprocessed response.
     */
    private fun runPreprocessor(response: HttpResponse): HttpResponse {
        val processedResponse = preprocessHttpResponseCallback
            .preprocessHttpResponse(dataSourceType, response)
            ?.get()

        return processedResponse ?: response
    }
}
