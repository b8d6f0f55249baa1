/*
 * Room converter that stores in-app items as a JSON array via the Moshi list adapter.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.InApp
import java.util.Collections

class InAppListConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(listInApp: List<InApp>): String {
        // An empty list is stored as the empty string. The reading side maps that text, null or
        // JSON null back to an empty list, so the round trip stays empty.
        return if (listInApp.isEmpty()) {
            ""
        } else {
            listAdapterFor(InApp::class).toJson(listInApp)
        }
    }
    @TypeConverter
    fun deserialize(data: String?): List<InApp> {
        return if (data.isNullOrEmpty()) {
            Collections.emptyList()
        } else {
            listAdapterFor(InApp::class).fromJson(data) ?: Collections.emptyList()
        }
    }
}
