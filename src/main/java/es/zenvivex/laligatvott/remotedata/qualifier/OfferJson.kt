/*
 * Moshi qualifier annotation, retained at runtime so Moshi can find it when matching adapters.
 */
package es.zenvivex.laligatvott.remotedata.qualifier

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class OfferJson
