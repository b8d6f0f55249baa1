package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import annotations.AliasMarker

/**
 * CustomException and NetworkError name the same type interchangeably.
 */
@AliasMarker
public typealias CustomException = NetworkError
/** Why a call to the messaging service failed: its message and HTTP code. */
open class NetworkError(message: String?, val code: Int?) : Exception(message) {
    companion object {
        fun fromCode(message: String?, code: Int?): NetworkError = NetworkError(message, code)
    }
}
