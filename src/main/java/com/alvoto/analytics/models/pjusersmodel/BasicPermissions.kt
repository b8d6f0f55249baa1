/*
 * Wraps a required Cookies consent object, which Gson serializes under the key "cookies".
 */
package com.alvoto.analytics.models.pjusersmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BasicPermissions(
    @SerializedName("cookies")
    @Expose
    var cookies: Cookies
)
