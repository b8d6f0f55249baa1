/*
 * Converts between the domain and local-data category types by matching the lowercased toString()
 * of the source against fixed names; any unmatched value becomes Other in either direction.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.CategoryTypeBO
import es.zenvivex.laligatvott.localData.enums.CategoryType

fun CategoryTypeBO.toCategoryType(): CategoryType{
    // An empty string also maps to Empty, so a value whose toString() is blank ends up Empty
    // rather than Other.
    when(this.toString().lowercase()){
        "club" -> return CategoryType.Club
        "team" -> return CategoryType.Team
        "sport" -> return CategoryType.Sport
        "competition" -> return CategoryType.Competition
        "empty" -> return CategoryType.Empty
        "video" -> return CategoryType.Video
        "" -> return CategoryType.Empty
    }
    return CategoryType.Other
}
fun CategoryType.toCategoryTypeBO(): CategoryTypeBO{
    when(this.toString().lowercase()){
        "club" -> return CategoryTypeBO.Club
        "team" -> return CategoryTypeBO.Team
        "sport" -> return CategoryTypeBO.Sport
        "competition" -> return CategoryTypeBO.Competition
        "empty" -> return CategoryTypeBO.Empty
        "video" -> return CategoryTypeBO.Video
        "" -> return CategoryTypeBO.Empty
    }
    return CategoryTypeBO.Other
}
