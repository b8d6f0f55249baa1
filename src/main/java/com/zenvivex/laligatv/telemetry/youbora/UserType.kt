package com.zenvivex.laligatv.telemetry.youbora

/**
 * UserType Model
 *
 * Type of user reported to Youbora.
 */
enum class UserType (val type: String) {
    /**
     * The type string, not the constant name, holds the display-cased label.
     */
    GUEST("Guest"),
    REGISTERED("Registered"),
    SUBSCRIBED("Subscribed");
}
