/*
 * Moshi adapter converting JSON strings to UUID and back; UUID.fromString throws on a malformed
 * string.
 */
package com.salesforce.android.smi.network.internal.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.UUID

internal class UUIDAdapter {
    @FromJson
    fun fromJson(uuid: String) = UUID.fromString(uuid)

    @ToJson
    fun toJson(uuid: UUID) = uuid.toString()
}
