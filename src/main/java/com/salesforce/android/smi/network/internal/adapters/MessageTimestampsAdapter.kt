package com.salesforce.android.smi.network.internal.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Converts message server timestamps from Strings to
 * their Long values and back.
 */
internal class MessageTimestampsAdapter {

    /**
     * A non-numeric string makes toLong throw NumberFormatException, which fails parsing of the
     * enclosing message.
     */
    @FromJson
    @MessageServerTimestamp
    fun fromJson(timestamp: String) = timestamp.toLong()

    @ToJson
    fun toJson(@MessageServerTimestamp timestamp: Long) = timestamp.toString()
}
