package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.Json as c_2
import com.squareup.moshi.JsonClass as d_2
import java.io.Serializable

/**
 * All four fields are non-null with no defaults; each must be supplied.
 */
@d_2(generateAdapter = true)
class AdTag(
    @c_2(name = "id") var id: String,
    @c_2(name = "code") var code: String,
    @c_2(name = "category") var category: Int,
    @c_2(name = "categoryName") var categoryName: String
): Serializable
