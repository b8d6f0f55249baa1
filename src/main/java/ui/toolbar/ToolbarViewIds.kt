package ui.toolbar

import es.zenvivex.laligatv.R

/** Ids of the views of a screen's toolbar and of a video's tag that the handlers look up. */
object ToolbarViewIds {
    val backButton = R.id.toolbar_back
    val castButton = R.id.toolbar_chromecast
    val extraView = R.id.toolbar_extra
    val searchButton = R.id.toolbar_search
    val logoView = R.id.toolbar_logo
    val titleContainer = R.id.toolbar_title_container
    val menuButton = R.id.toolbar_menu
    val titleView = R.id.toolbar_title
    val tabLayout = R.id.toolbar_tabs
    val title = R.id.toolbar_title
    val tagName = R.id.tag_name
    val tagDate = R.id.tag_date
    val tagTime = R.id.tag_time
    val tagIcon = R.id.tag_icon
}
