package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import annotations.AliasMarker

/**
 * CustomException and NetworkError name the same type interchangeably.
 */
@AliasMarker
public typealias CustomException = NetworkError
