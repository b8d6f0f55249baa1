/*
 * Declares the state a DorveNo route shares: remote configuration and conversation results as
 * state flows, plus a submission status with a setter to change it.
 */
package com.salesforce.android.smi.ui.internal.screens.dorveno

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration

import kotlinx.coroutines.flow.StateFlow

internal interface DorveNoRouteShared {
    val remoteConfigFlow: StateFlow<Result<RemoteConfiguration>>
    val conversationFlow: StateFlow<Result<Conversation>>
    val dorveNoStatus: StateFlow<DorveNoSubmissionStatus>
    fun setSubmissionStatus(status: DorveNoSubmissionStatus)

    /**
     * Has two states, Unsubmitted and Submitted, which are read through dorveNoStatus.
     */
    enum class DorveNoSubmissionStatus {
        Unsubmitted,
        Submitted,
    }
}
