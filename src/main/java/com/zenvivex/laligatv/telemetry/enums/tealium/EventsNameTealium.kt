package com.zenvivex.laligatv.telemetry.enums.tealium

/** Names of the events dispatched to Tealium. */
enum class EventsNameTealium(val text: String) {
    LINK("link"),
    VIEW_SCREEN("view"),
    VIDEO("video")
}
