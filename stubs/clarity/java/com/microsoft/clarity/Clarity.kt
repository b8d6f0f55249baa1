// Stand-in for Microsoft Clarity's session-recording SDK (com.microsoft.clarity, not served by Maven Central):
// keeps the configuration it was started with; records nothing.
package com.microsoft.clarity

import android.content.Context

object Clarity {
    var config: ClarityConfig? = null
        private set

    @JvmStatic
    fun initialize(context: Context, config: ClarityConfig): Boolean {
        this.config = config
        return true
    }
}
