/*
 * Room result that reads a carousel row with its items and attachments. Both lists match rows
 * whose parentEntryId equals the carousel's own parentEntryId, and Room gives an empty list when
 * none match.
 */
package carousel.related

import androidx.room.Embedded
import androidx.room.Relation
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseAttachment
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseCarousel
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseItemWithInteractions

data class DatabaseCarouselWithRelated(
    @Embedded
    val carousel: DatabaseCarousel,
    @Relation(
        entity = DatabaseItemWithInteractions::class,
        entityColumn = "parentEntryId",
        parentColumn = "parentEntryId"
    )
    val carouselItems: List<DatabaseItemWithInteractionsWithRelated>,
    @Relation(
        entity = DatabaseAttachment::class,
        entityColumn = "parentEntryId",
        parentColumn = "parentEntryId"
    )
    val attachments: List<DatabaseAttachment>
)
