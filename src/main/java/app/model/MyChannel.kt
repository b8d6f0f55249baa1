/*
 * Describes a channel page by its texts, thumbnail, page type and list of sections, and every
 * field defaults to empty.
 */
package app.model

data class MyChannel(
    val description: String = "",
    val pageType: String = "",
    val sections: List<Section> = emptyList(),
    val thumbnail: String = "",
    val title: String = "",
    val type: String = ""
) {
    override fun toString(): String =
        "MyChannelBO(description=$description, pageType=$pageType, sections=$sections, thumbnail=$thumbnail, title=$title, type=$type)"
}
