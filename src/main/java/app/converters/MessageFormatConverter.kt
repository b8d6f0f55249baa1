/*
 * Room type converter that stores a MessageFormat.FormatType as a string and reads it back.
 * Writing takes the name from whichever of the five format-type enums the value belongs to.
 * Reading tries each enum in turn and throws when none of them matches.
 */
package app.converters

import androidx.room.TypeConverter

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat

object MessageFormatConverter {
        @TypeConverter
        @JvmStatic
        fun formatTypeToString(type: MessageFormat.FormatType): String {
            // The when has no else branch, so it must cover every FormatType subtype.
            // Form-response types are written with scopedName instead of name, so reading them
            // back depends on FormResponseFormatType.enumValueOfOrNull accepting that string.
            return when (type) {
                is ChoicesFormat.ChoicesFormatType -> type.name
                is ChoicesResponseFormat.ChoicesResponseFormatType -> type.name
                is StaticContentFormat.StaticContentFormatType -> type.name
                is FormFormat.FormFormatType -> type.name
                is FormResponseFormat.FormResponseFormatType -> type.scopedName
            }
        }
        @TypeConverter
        @JvmStatic
        fun parseFormatType(value: String): MessageFormat.FormatType {
            // If two enums share a constant name, the first enum in this chain wins, so this order
            // decides which type a shared string maps to.
            return StaticContentFormat.StaticContentFormatType.enumValueOfOrNull(value)
                ?: ChoicesFormat.ChoicesFormatType.enumValueOfOrNull(value)
                ?: ChoicesResponseFormat.ChoicesResponseFormatType.enumValueOfOrNull(value)
                ?: FormFormat.FormFormatType.enumValueOfOrNull(value)
                ?: FormResponseFormat.FormResponseFormatType.enumValueOfOrNull(value)
                ?: throw Exception("Unsupported format type string: $value")
        }
    }
