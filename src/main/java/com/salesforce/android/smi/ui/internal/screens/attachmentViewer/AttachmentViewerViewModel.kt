package com.salesforce.android.smi.ui.internal.screens.attachmentViewer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class AttachmentViewerViewModel(
    private val attachmentId: String?,
    attachments: Flow<List<FileAsset>>,
) : ViewModel() {

    companion object

    val attachments = attachments.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * This is -1 when attachmentId is null or matches no asset. It stays 0 until first collected,
     * because sharing starts lazily.
     */
    val currentIndex = this.attachments.map { list ->
        list.indexOfFirst { it.id == attachmentId }
    }.stateIn(viewModelScope, SharingStarted.Lazily, 0)
}
