/*
 * Groups cookie and marketing consent, and both must be given at construction.
 */
package com.alvoto.analytics.models.pjusersmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Permissions(
    @SerializedName("cookies")
    @Expose
    var cookies: Cookies,

    @SerializedName("marketing")
    @Expose
    var marketing: Marketing
) {
    /**
     * This stays null until set, and by default Gson leaves null fields out of its output.
     */
    @SerializedName("do_not_track")
    @Expose
    var doNotTrack: Boolean? = null
}
