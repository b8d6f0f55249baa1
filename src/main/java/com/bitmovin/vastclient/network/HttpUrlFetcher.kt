/*
 * Fetches the text body of one fixed URL with a single GET, with Firebase Performance
 * instrumentation, on the IO dispatcher, and maps any outcome to Success or to a Failure holding
 * VastFailure.HttpError.
 */
package com.bitmovin.vastclient.network

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import failure.VastFailure
import fetcher.UrlFetcher
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import outcome.Failure
import outcome.Success

/**
 * [UrlFetcher] implementation using [HttpURLConnection] with Firebase Performance instrumentation.
 * All processing happens on [Dispatchers.IO].
 */
class HttpUrlFetcher(private val url: String) : UrlFetcher {

    override suspend fun fetch() = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            val urlConnection = URL(url).openConnection()
            connection = FirebasePerfUrlConnection.instrument(urlConnection) as HttpURLConnection
            connection.requestMethod = "GET"

            // Reading responseCode performs the request, so connection errors surface here as
            // IOException.
            val responseCode = connection.responseCode

            if (isSuccessStatus(responseCode)) {
                val body = connection.inputStream.readBody()
                Success(body)
            } else {
                // errorStream may be null when the server sends no error body, giving "Unknown
                // error".
                val errorBody = connection.errorStream?.readBody()
                Failure(VastFailure.HttpError(errorBody ?: "Unknown error", responseCode))
            }
        } catch (e: IOException) {
            // Status 0 marks failures where no HTTP status was received.
            Failure(VastFailure.HttpError(e.message ?: "Unknown error", 0))
        } finally {
            // Runs on every path, after any body has already been read.
            connection?.disconnect()
        }
    }
}
