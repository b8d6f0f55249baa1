/*
 * Room converter for container lists that uses its own Gson instance and a type token instead of
 * the inherited Moshi helpers.
 */
package app.data.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import es.zenvivex.laligatvott.localData.entities.Container
import java.util.Collections

class ContainerListConverter : MoshiConverterBase() {
    var gson = Gson()

    /**
     * Gson writes a null list as the text null, not as an empty string.
     */
    @TypeConverter
    fun serialize(listContainers: List<Container>?): String = gson.toJson(listContainers)

    @TypeConverter
    fun deserialize(data: String?): List<Container> =
        if (data.isNullOrEmpty()) {
            Collections.emptyList()
        } else {
            // The token keeps the element type at runtime, so Gson builds Container objects
            // instead of maps.
            val type = ContainerListToken().type
            gson.fromJson<List<Container>>(data, type)
        }
}
