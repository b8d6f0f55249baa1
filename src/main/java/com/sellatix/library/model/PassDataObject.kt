/*
 * Holds mutable app-wide state in a singleton: a message, panel JSON, a defaults flag, a bundle
 * URL string, and app-info strings that start empty except channelId_AppInfo, which starts as
 * "smartApp".
 */
package com.sellatix.library.model

import org.json.JSONObject

object PassDataObject {

    var message: String? = null
    var panelData: JSONObject? = null
    var isDefaultValueEnabled: Boolean = false
    var bundleJSUrl: String? = null

    var channelId_AppInfo = "smartApp"
    var bookId_AppInfoDefault = ""
    var userId_AppInfoDefault = ""
    var gameId_AppInfoDefault  = ""
    var env_AppInfoDefault  = ""
    var broadcasterName_AppInfoDefault  = ""
    var widthValue_AppInfoDefault  = ""
    var widthUnit_AppInfoDefault  = ""
    var device_AppInfoDefault  = ""
    var channelId_AppInfoDefault  = ""
}
