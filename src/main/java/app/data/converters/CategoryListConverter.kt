/*
 * Room converter that writes a category list as a JSON array via Moshi and reads it back.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.Category

class CategoryListConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(listCategory: List<Category>): String =
        listAdapterFor(Category::class).toJson(listCategory)

    /**
     * Null text, empty text and a JSON null all give an empty list, so callers never get null.
     */
    @TypeConverter
    fun deserialize(data: String?): List<Category> =
        if (data.isNullOrEmpty()) {
            emptyList()
        } else {
            listAdapterFor(Category::class).fromJson(data) ?: emptyList()
        }
}
