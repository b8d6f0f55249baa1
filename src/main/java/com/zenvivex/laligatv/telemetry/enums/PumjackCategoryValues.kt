/*
 * Lists category values with no custom text, so toString falls back to name, e.g. "HOME".
 */
package com.zenvivex.laligatv.telemetry.enums

enum class PumjackCategoryValues {
    HOME,
    PAGE,
    HIGHLIGHTED,
    PAGECONTAINER,
    VOD,
    LIVE,
    SEARCH,
    LOGIN,
    REGISTER,
    FORGOTPWD,
    MENU,
    SHARECONTENT;
}
