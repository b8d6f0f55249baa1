package com.alvoto.analytics.models

import android.content.Context

object PJGlobalContext {
    private var context: Context? = null

    // Returns null until a context has been set
    fun getContext(): Context? = context

    /**
     * A later call replaces the stored context; only one is held.
     */
    fun setContext(context: Context) {
        PJGlobalContext.context = context
    }
}
