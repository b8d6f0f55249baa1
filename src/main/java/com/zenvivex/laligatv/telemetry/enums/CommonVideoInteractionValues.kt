/*
 * Lists player interaction labels; toString yields the text, so PLAYTIME gives "PlayTime".
 */
package com.zenvivex.laligatv.telemetry.enums

enum class CommonVideoInteractionValues(private val interactionName:String) {
    PLAY("Play"),
    PAUSE("Pause"),
    SEEK("Seek"),
    /**
     * This is the only label here that ends in a colon.
     */
    ERROR("Error:"),
    BUFFERING("Buffering"),
    CHANGE_RESOLUTION_AUTO("ChangeResolutionAuto"),
    ADD_FAVORITE("AddFavorite"),
    SEE_LATER("SeeLater"),
    SHARE("Share"),
    PLAYTIME("PlayTime");

    override fun toString(): String {
        return interactionName
    }
}
