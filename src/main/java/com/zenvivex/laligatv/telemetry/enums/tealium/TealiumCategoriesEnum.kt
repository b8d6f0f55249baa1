package com.zenvivex.laligatv.telemetry.enums.tealium

/** Event categories sent to Tealium as event.category. */
enum class TealiumCategoriesEnum(val text: String) {
    INTERACTION("interaction"),
    SUBSCRIPTION("subscription"),
    PURCHASE("purchase"),
    SIGNUP("signup"),
    VIDEO("video")
}
