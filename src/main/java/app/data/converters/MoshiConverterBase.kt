/*
 * Supplies the Moshi JSON adapters used by the converters that extend it. Each call builds a fresh
 * Moshi with Kotlin reflection support and BigDecimalAdapter, so no adapter is cached or shared
 * between calls.
 */
package app.data.converters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import es.zenvivex.laligatvott.localDataSource.typeconverters.BigDecimalAdapter
import kotlin.reflect.KClass

/**
 * Holds no state; subclasses extend it only to call adapterFor and listAdapterFor.
 */
abstract class MoshiConverterBase {

    // Adapter for clazz parameterized with String
    fun <T : Any> adapterFor(clazz: KClass<T>): JsonAdapter<T> =
        Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).add(BigDecimalAdapter).build()
            .adapter<T>(
                com.squareup.moshi.Types.newParameterizedType(
                    clazz.java,
                    String::class.java
                )
            )

    /**
     * Builds an adapter for List of clazz, so a JSON array decodes to a list; for example,
     * Category::class gives a JsonAdapter of List of Category.
     */
    fun <T : Any> listAdapterFor(clazz: KClass<T>): JsonAdapter<List<T>> =
        Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).add(BigDecimalAdapter).build()
            .adapter(
                com.squareup.moshi.Types.newParameterizedType(List::class.java, clazz.java)
            )
}
