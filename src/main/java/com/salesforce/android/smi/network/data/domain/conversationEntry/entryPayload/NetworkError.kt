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
        fun fromCode(message: String?, code: Int?): NetworkError = when (code) {
            412 -> PreconditionFailedError(message)
            415 -> UnsupportedFileTypeError(message)
            417 -> ExpectationFailedError(message)
            else -> NetworkError(message, code)
        }
    }

    /** The attachment is larger than the service accepts ([fileSizeLimit] in MB). */
    class FileSizeLimitError(message: String?, val fileSizeLimit: Int) : NetworkError(message, 413)
    class PreconditionFailedError(message: String?) : NetworkError(message, 412)
    class UnsupportedFileTypeError(message: String?) : NetworkError(message, 415)
    class ExpectationFailedError(message: String?) : NetworkError(message, 417)
}
