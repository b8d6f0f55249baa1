package attachmentroute

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import kotlinx.coroutines.flow.Flow

/**
 * What the attachment viewer reads from the shared chat feed view model: the feed's attachments.
 */
internal interface AttachmentRouteShared {
    val attachmentsFlow: Flow<List<FileAsset>>
}
