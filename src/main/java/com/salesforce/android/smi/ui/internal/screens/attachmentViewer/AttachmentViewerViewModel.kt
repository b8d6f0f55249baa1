package com.salesforce.android.smi.ui.internal.screens.attachmentViewer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

internal class AttachmentViewerViewModel(
    private val attachmentId: String?,
    attachments: Flow<List<FileAsset>>,
) : ViewModel() {

    companion object

    val attachments = attachments.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The page of attachmentId in [list], the list the pager is given, so the pager's first page
     * is the tapped asset's. This is -1 when attachmentId is null or matches no asset.
     */
    fun currentIndex(list: List<FileAsset>) = list.indexOfFirst { it.id == attachmentId }
}
