package com.salesforce.android.smi.network.internal.adapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier for server timestamps in messages.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MessageServerTimestamp
