/*
 * Room converter that stores subscription lists as JSON through the base adapter. A null list
 * writes an empty array. Null text, empty text or JSON null all read back as an empty list, never
 * null.
 */
package app.data.converters

import androidx.room.TypeConverter
import es.zenvivex.laligatvott.localData.entities.Subscription

class SubscriptionListConverter : MoshiConverterBase() {
    @TypeConverter
    fun serialize(subscriptions: List<Subscription>?): String =
        listAdapterFor(Subscription::class).toJson(subscriptions ?: emptyList())

    @TypeConverter
    fun deserialize(data: String?): List<Subscription> =
        if (data.isNullOrEmpty()) emptyList() else listAdapterFor(Subscription::class).fromJson(data) ?: emptyList()
}
