/*
 * Room converter that stores a ProductRatePlan column as JSON through the base class's adapter.
 * Null writes null, and null or empty text reads back as null.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.ProductRatePlan

class ProductRatePlanConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(productRatePlan: ProductRatePlan?): String? =
        productRatePlan?.let { adapterFor(ProductRatePlan::class).toJson(it) }

    @TypeConverter
    fun deserialize(data: String?): ProductRatePlan? =
        if (data.isNullOrEmpty()) null else adapterFor(ProductRatePlan::class).fromJson(data)
}
