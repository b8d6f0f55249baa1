/*
 * Room converter that stores a manifest as one JSON object via Moshi.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.Manifest

class ManifestConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(manifest: Manifest): String {
        return adapterFor(Manifest::class).toJson(manifest)
    }

    @TypeConverter
    fun deserialize(manifest: String): Manifest {
        // A null decode result, as for the text null, gives a default Manifest.
        return adapterFor(Manifest::class).fromJson(manifest) ?: Manifest()
    }
}
