/*
 * Maps a category type name to the local enum or the domain enum, using one case-insensitive table
 * for both; "" gives Empty and an unknown name gives Other.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.CategoryTypeBO
import es.zenvivex.laligatvott.localData.enums.CategoryType

class CategoryTypeConverter(val type: String) {

    fun toCategoryType(): CategoryType{
        return when (type.lowercase()) {
            "" -> CategoryType.Empty
            "video" -> CategoryType.Video
            "club" -> CategoryType.Club
            "sport" -> CategoryType.Sport
            "team" -> CategoryType.Team
            "competition" -> CategoryType.Competition
            else -> CategoryType.Other
        }
    }

    /**
     * Matching uses lowercase, so "Club" and "CLUB" both give Club, while "clubs" gives Other.
     */
    fun toCategoryTypeBo(): CategoryTypeBO{
        return when (type.lowercase()) {
            "" -> CategoryTypeBO.Empty
            "video" -> CategoryTypeBO.Video
            "club" -> CategoryTypeBO.Club
            "sport" -> CategoryTypeBO.Sport
            "team" -> CategoryTypeBO.Team
            "competition" -> CategoryTypeBO.Competition
            else -> CategoryTypeBO.Other
        }
    }
}
