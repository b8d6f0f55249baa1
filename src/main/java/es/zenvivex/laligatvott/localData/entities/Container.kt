/*
 * Room entity for a content container that nests thumbnails, child containers and videos.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import es.zenvivex.laligatvott.localData.enums.ContainerType
import es.zenvivex.laligatvott.localData.enums.PageType
import java.io.Serializable

/**
 * The Thumbnail and list fields are not plain column types, so Room needs type converters for
 * them; subContainers nests this type, which makes the tree recursive.
 */
@Entity
data class Container(
    @PrimaryKey
    var id: String,
    var name: String,
    var description: String,
    var thumbnails: Thumbnail,
    var type: ContainerType,
    var subContainers: List<Container>,
    var videos: List<Video>,
    var isHighLight: Boolean,
    var pageType: PageType,
    var customRoute: String,
    val pagination: Boolean,
    val overlay: Boolean
) : Serializable
