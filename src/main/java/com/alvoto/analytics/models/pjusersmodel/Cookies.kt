/*
 * Holds cookie consent as five required booleans plus an optional map of custom flags, all written
 * by Gson with snake_case keys.
 */
package com.alvoto.analytics.models.pjusersmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.HashMap

/**
 * Only custom has a default, which is null, so callers must pass every other flag.
 */
class Cookies(

    @SerializedName("necessary")
    @Expose
    var necessary: Boolean,

    @SerializedName("preferences")
    @Expose
    var preferences: Boolean,

    @SerializedName("statistics")
    @Expose
    var statistics: Boolean,

    @SerializedName("marketing")
    @Expose
    var marketing: Boolean,

    @SerializedName("do_not_sell")
    @Expose
    var doNotSell: Boolean,

    @SerializedName("custom")
    @Expose
    var custom: HashMap<String, Boolean>? = null
)
