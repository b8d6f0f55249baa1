/*
 * Maps these events to hyphenated labels; SUBSCRIPTION_OK reports "subscription-typ", the same
 * text as CommonScreenNames.SUBSCRIPTION_TYP.
 */
package com.zenvivex.laligatv.telemetry.enums

enum class RecruitmentEvents(private val event:String) {
    REGISTRO_OK("sign-up-ok"),
    LOGIN("login-ok"),
    FIRST_VIDEO_WATCHED("first-video-ok"),
    PURCHASE_OK("purchase-ok"),
    SUBSCRIPTION_OK("subscription-typ");

    override fun toString(): String {
        return event
    }
}
