/*
 * Supplies lowercase snake_case option keys; toString returns the key, so VIDEO_ID prints
 * "video_id" while its name stays "VIDEO_ID".
 */
package com.zenvivex.laligatv.telemetry.enums

enum class OptionEventNames(private val optionName:String) {
    LABEL("label"),
    DATE_POSTED("date_posted"),
    AIRDATE_TIMESTAMP("airdate_timestamp"),
    VIDEO_ID("video_id"),
    SOCIAL_NETWORK("social_network"),
    DURATION("duration");

    override fun toString(): String {
        return optionName
    }
}
