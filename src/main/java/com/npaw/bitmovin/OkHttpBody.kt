/*
 * Adapts an OkHttp response body into Ktor outgoing content, streaming its bytes through a read
 * channel.
 */
package com.npaw.bitmovin

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toByteReadChannel
import okhttp3.ResponseBody

internal class OkHttpBody(body: ResponseBody) : OutgoingContent.ReadChannelContent() {

    /**
     * Created once, so every readFrom call returns this same channel over one stream.
     */
    private val bodyChannel = body.byteStream().toByteReadChannel()
    override fun readFrom(): ByteReadChannel = bodyChannel
    /**
     * A negative length, meaning unknown, becomes null.
     */
    override val contentLength: Long? = body.contentLength().takeIf { it >= 0 }
    override val contentType: ContentType? = body.contentType()?.toString()?.let { ContentType.parse(it) }
}
