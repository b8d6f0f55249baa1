/*
 * Gson response holder for a single groupId, compared and hashed by that value.
 */
package es.zenvivex.laligatvott.common.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GroupIdDto {
  @Expose
  @SerializedName(value = "groupId")
  private var groupId: String? = null

  fun getGroupId(): String? {
    return groupId
  }

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is GroupIdDto) return false
    val that = o
    // Two instances with a null groupId are equal, which matches hashCode giving 0 for null.
    return if (groupId != null) groupId == that.groupId else that.groupId == null
  }

  override fun hashCode(): Int {
    return groupId?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "GroupIdDto(groupId=$groupId)"
  }
}
