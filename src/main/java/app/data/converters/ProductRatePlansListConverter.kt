/*
 * Room converter for product rate plan lists that uses Gson with a type token. Null and empty
 * lists are stored as the empty string and read back as an empty list.
 */
package app.data.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.localData.entities.ProductRatePlans
import java.lang.reflect.Type
import java.util.Collections

class ProductRatePlansListConverter : MoshiConverterBase() {
    var gson = Gson()

    @TypeConverter
    fun serialize(listProductPlans: List<ProductRatePlans>?): String {
        // Logs the whole list at debug level under the TYPE tag on every write, before the empty
        // check, so a null list logs as null.
        timber.log.Timber.tag("TYPE").d(listProductPlans.toString())
        return if (listProductPlans.isNullOrEmpty()) {
            ""
        } else {
            gson.toJson(listProductPlans)
        }
    }

    @TypeConverter
    fun deserialize(data: String?): List<ProductRatePlans> {
        return if (data.isNullOrEmpty()) {
            Collections.emptyList()
        } else {
            val type: Type = ProductRatePlansListToken().getType()
            gson.fromJson(data, type)
        }
    }
}
