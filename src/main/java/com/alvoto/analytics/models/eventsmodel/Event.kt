/*
 * Carries one analytics event as a mutable data holder whose annotated fields Gson serializes
 * under snake_case keys.
 */
package com.alvoto.analytics.models.eventsmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.HashMap

class Event {
    @SerializedName("end_time")
    @Expose
    var endTime: String? = null

    @SerializedName("label")
    @Expose
    var label: String? = null

    @SerializedName("category")
    @Expose
    var category: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("screen_name")
    @Expose
    var screenName: String? = null

    @SerializedName("start_time")
    @Expose
    var startTime: String? = null

    var meta: HashMap<String, String>? = null
}
