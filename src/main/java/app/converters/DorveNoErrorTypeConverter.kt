/*
 * Room type converter that persists DorveNoErrorType by enum name; valueOf throws
 * IllegalArgumentException on a stored name that matches no constant.
 */
package app.converters

import androidx.room.TypeConverter

import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType

object DorveNoErrorTypeConverter {
    @TypeConverter
    @JvmStatic
    fun errorTypeToString(status: DorveNoErrorType): String {
        return status.name
    }

    @TypeConverter
    @JvmStatic
    fun stringToErrorType(value: String): DorveNoErrorType {
        return DorveNoErrorType.valueOf(value)
    }
}
