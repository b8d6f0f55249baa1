package com.salesforce.android.smi.ui.internal.common.domain.extensions

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.data
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import com.salesforce.android.smi.ui.internal.common.domain.NetworkIndicatorManager
import app.conversation.ConversationClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ConversationClient.remoteConfiguration(): Flow<Result<RemoteConfiguration>> =
    flow {
        // Loading is emitted before the fetch starts, so collectors can show progress while the
        // request runs.
        emit(Result.Loading)
        emit(fetchRemoteConfiguration())
    }

internal fun ConversationClient.isWithinBusinessHours(time: Long): Flow<Boolean> =
    flow {
        // A null result covers both a failed fetch and missing hours, and collectors see true in
        // both cases.
        emit(
            fetchBusinessHours().data?.isWithinBusinessHours(time)
                ?: true,
        ) // Failed to fetch config, assume it is open within business hours
    }

/**
 * Each call builds a new manager bound to scope, so separate callers never share one.
 */
internal fun ConversationClient.observeNetworkIndicatorState(scope: CoroutineScope): Flow<NetworkIndicatorManager.NetworkIndicatorState> =
    NetworkIndicatorManager(
        scope = scope,
        flow = connectivityStatus(),
    ).state
