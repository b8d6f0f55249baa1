/*
 * Loads a conversation transcript as a PDF file and exposes the progress as a Result state for the
 * UI. retrieveTranscript sets the state to Loading. It then fetches the transcript stream through
 * a shared throttled client with a minimum delay and writes the stream to "<fileName>.pdf" with
 * writeToFile. Finally it publishes Success with the file, Empty when no file was produced, or
 * Error. The UI observes transcriptResult, which mirrors the private mutable state.
 */
package com.salesforce.android.smi.ui.internal.screens.transcriptViewer

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.conversation.ConversationRepository

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.ui.internal.SMIGlobalState
import com.salesforce.android.smi.ui.internal.common.domain.extensions.minimumWait
import com.salesforce.android.smi.ui.internal.common.domain.extensions.ThrottledConversationClient
import com.salesforce.android.smi.ui.internal.common.domain.extensions.writeToFile

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import java.io.File
import java.io.InputStream

internal class TranscriptViewerViewModel(
    globalState: SMIGlobalState,
    val conversationClient: ConversationRepository = globalState.conversationClient,
) : ViewModel() {

    /**
     * Private writable source; only retrieveTranscript changes it.
     */
    private val transcriptState = MutableStateFlow<Result<File>>(Result.Loading)

    /**
     * Shared eagerly in viewModelScope, so it collects from construction on and gives new
     * collectors the latest value while the view model lives.
     */
    val transcriptResult = transcriptState
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            Result.Loading,
        )

    /**
     * Retrieves the transcript through the throttled client, taking at least 3 seconds.
     *
     * @see com.salesforce.android.smi.ui.internal.common.domain.extensions.minimumWait
     */
    suspend fun minimumWaitRetrieveTranscript() =
        minimumWait(3_000, ThrottledConversationClient.getInstance(conversationClient)::retrieveTranscript)

    /**
     * Each call launches a new coroutine in viewModelScope, which is cancelled when the view model
     * is cleared.
     */
    fun retrieveTranscript(context: Context, fileName: String) = viewModelScope.launch {
        suspend fun updateTranscriptState(transcriptStreamResult: Result<InputStream>) {
            transcriptState.value = when (transcriptStreamResult) {
                is Result.Success -> {
                    val createFileResult = writeToFile(
                        context,
                        transcriptStreamResult.data,
                        "$fileName.pdf",
                    )

                    // When writeToFile returns null the result is Empty rather than Error, so the
                    // UI can tell a missing file from a failed request.
                    createFileResult?.let { Result.Success(it) } ?: Result.Empty
                }

                is Result.Error -> {
                    Result.Error(transcriptStreamResult.exception)
                }

                // This should theoretically never happen.
                else -> {
                    Result.Error(Exception("Unknown error occurred."))
                }
            }
        }

        // Reset first so a retry shows Loading during the wait instead of the previous result.
        transcriptState.value = Result.Loading
        updateTranscriptState(minimumWaitRetrieveTranscript())
    }

    companion object
}
