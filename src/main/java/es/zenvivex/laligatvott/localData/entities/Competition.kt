/*
 * Describes a competition both as a Room table row keyed by id and as a Gson-mapped JSON object.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity
class Competition(
    @PrimaryKey
    @SerializedName("id")
    @Expose
    var id: String = "",

    @SerializedName("name")
    @Expose
    var name: LocalizedString = LocalizedString(),

    @SerializedName("shortName")
    @Expose
    var shortName: LocalizedString = LocalizedString(),

    @SerializedName("code")
    @Expose
    var code: String = ""
) : Serializable
