/*
 * Wraps a tag's localized name. getName returns an empty LocalizedString when the name is null,
 * since the field type is nullable.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import androidx.annotation.NonNull
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TagInfo (@field:Expose @field:SerializedName("name") @field:NonNull private var name: LocalizedString?) :
        Serializable {

    fun getName(): LocalizedString = name ?: LocalizedString()
}
