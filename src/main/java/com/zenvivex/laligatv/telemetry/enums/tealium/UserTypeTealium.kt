package com.zenvivex.laligatv.telemetry.enums.tealium

/** User type values of the Tealium data layer. */
enum class UserTypeTealium(val text: String) {
    GUEST("guest"),
    REGISTERED("registered"),
    SUBSCRIBED("subscribed")
}
