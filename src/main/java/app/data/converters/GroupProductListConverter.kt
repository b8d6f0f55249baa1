/*
 * Room converter for group product lists that uses Gson and a type token. Null and empty lists are
 * both written as the empty string, which reads back as an empty list.
 */
package app.data.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.localData.entities.GroupProduct
import java.util.Collections

class GroupProductListConverter : MoshiConverterBase() {
    var gson = Gson()

    @TypeConverter
    fun serialize(groupProduct: List<GroupProduct>?): String {
        // Any exception while writing is swallowed and also stored as the empty string, so that
        // list reads back empty.
        return try {
            if (groupProduct.isNullOrEmpty()) {
                ""
            } else {
                gson.toJson(groupProduct)
            }
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun deserialize(data: String?): List<GroupProduct> =
        if (data.isNullOrEmpty()) {
            Collections.emptyList()
        } else {
            val type = GroupProductListToken().type
            gson.fromJson<List<GroupProduct>>(data, type)
        }
}
