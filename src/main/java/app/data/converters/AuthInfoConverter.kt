/*
 * Room converter that stores auth info as one JSON object via Moshi, with the empty string
 * standing for a missing value in both directions.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.AuthInfo

class AuthInfoConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(authInfo: AuthInfo?): String {
        // A null value becomes the empty string, which the reading side turns back into null.
        return if (authInfo == null) {
            ""
        } else {
            adapterFor(AuthInfo::class).toJson(authInfo)
        }
    }

    @TypeConverter
    fun deserialize(authInfo: String?): AuthInfo? {
        return if (authInfo.isNullOrEmpty()) {
            null
        } else {
            adapterFor(AuthInfo::class).fromJson(authInfo)
        }
    }
}
