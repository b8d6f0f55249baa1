/*
 * Room type converter that stores a ConversationEntryStatus as its integer value and rebuilds it
 * through fromValue.
 */
package app.converters

import androidx.room.TypeConverter

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus

object ConversationEntryStatusConverter {
    @TypeConverter
    @JvmStatic
    fun toInt(status: ConversationEntryStatus): Int {
        return status.value
    }

    @TypeConverter
    @JvmStatic
    fun toEntryStatus(value: Int): ConversationEntryStatus {
        return ConversationEntryStatus.fromValue(value)
    }
}
