/*
 * Builds a Coil ImageLoader through SingletonHolder, whose factory lambda receives a Context. The
 * loader gets a component registry with an animated-image decoder picked by API level, a mapper
 * for Uri data and a fetcher that renders PdfPageRequest values, so PDF pages can be loaded like
 * other images.
 */
package com.salesforce.android.smi.ui.internal.common.domain.imageLoader

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.internal.StabilityInferred
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.salesforce.android.smi.common.internal.util.SingletonHolder
import com.salesforce.android.smi.ui.internal.common.domain.imageLoader.pdf.PdfPageFetcher
import pdfpage.PdfPageRequest
import pdfpage.UriMapper

@StabilityInferred(parameters = 1)
internal object ImageLoaderSingleton : SingletonHolder<ImageLoader, Context>({ context ->
    val builder = ImageLoader.Builder(context)
    val componentRegistryBuilder = ComponentRegistry.Builder()
    // Manually add the DecodeComponents for gifs, to allow playing them
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        componentRegistryBuilder.add(ImageDecoderDecoder.Factory())
    } else {
        componentRegistryBuilder.add(GifDecoder.Factory())
    }
    /**
     * Coil runs mappers before it picks a fetcher, so Uri data can be converted here before
     * fetcher lookup.
     */
    componentRegistryBuilder.add(UriMapper, Uri::class.java)
    componentRegistryBuilder.add(PdfPageFetcher.Factory, PdfPageRequest::class.java)
    builder.components(componentRegistryBuilder.build()).build()
})
