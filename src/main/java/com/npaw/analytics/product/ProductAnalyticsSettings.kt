/*
 * Holds product analytics settings. validate() raises highlightContentAfter to its 1000 floor when
 * it was set lower, and logs a warning when it does.
 */
package com.npaw.analytics.product

import com.npaw.analytics.utils.Log.analytics
import com.npaw.shared.extensions.Log

/**
 * Product analytics settings.
 *
 **/
class ProductAnalyticsSettings {
    var highlightContentAfter: Long = HIGHLIGHT_CONTENT_AFTER_MINIMUM

    fun validate() {
        // Product settings validation.
        if (highlightContentAfter < HIGHLIGHT_CONTENT_AFTER_MINIMUM) {
            Log.analytics.warn("Invalid highlightContentAfter value. Using default value instead.")
            // For example, 500 becomes 1000, while 1000 or 5000 is kept.
            highlightContentAfter = HIGHLIGHT_CONTENT_AFTER_MINIMUM
        }
    }

    companion object {
        private const val HIGHLIGHT_CONTENT_AFTER_MINIMUM = 1000L
    }
}
