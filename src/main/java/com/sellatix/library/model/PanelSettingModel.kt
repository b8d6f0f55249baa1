/*
 * Mutable holder for panel display settings: a view, an untyped manager, three flags defaulting to
 * true and a width of 30.
 */
package com.sellatix.library.model

import android.view.View

class PanelSettingModel {

    var panelView: View? = null
    var supportManager: Any? = null
    var showLog: Boolean? = true
    var isVideoVisible: Boolean? = true
    var displayPortraitIcon: Boolean? = true
    var layoutWidth: Int = 30
}
