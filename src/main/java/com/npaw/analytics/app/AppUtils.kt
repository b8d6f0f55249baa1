/*
 * Builds string parameter maps for analytics events. Each helper writes into the map it is given,
 * or into a new one, and returns that map. An entry is added only when its input is non-null or
 * non-empty; otherwise the map comes back unchanged.
 */
package com.npaw.analytics.app

import com.npaw.core.util.StringUtil

internal class AppUtils {

    companion object {

        /**
         * The default map is created fresh on each call, so callers that don't pass one get an
         * independent result.
         */
        @JvmStatic
        fun populateEventNameParams(
            eventName: String?,
            params: MutableMap<String, String> = mutableMapOf()
        ): Map<String, String> {
            eventName?.let { params["name"] = it }
            return params
        }

        @JvmStatic
        fun populateDimensionsParams(
            dimensions: Map<String, String>,
            params: MutableMap<String, String> = mutableMapOf()
        ): Map<String, String> {
            // An empty dimensions map adds no key at all, rather than a serialized empty value.
            dimensions.takeIf { it.isNotEmpty() }
                ?.let { params["dimensions"] = StringUtil.toString(it) }
            return params
        }

        @JvmStatic
        fun populateMetricsParams(
            metrics: Map<String, Double>,
            params: MutableMap<String, String> = mutableMapOf()
        ): Map<String, String> {
            metrics.takeIf { it.isNotEmpty() }
                ?.let { params["values"] = StringUtil.toString(it) }
            return params
        }

        @JvmStatic
        fun populateScreenNameParams(screenName: String?, params: MutableMap<String, String> = mutableMapOf()): Map<String, String> {
            // Existing page and route entries are overwritten by the same screen name.
            screenName?.let {
                params["page"] = it
                params["route"] = it
            }
            return params
        }
    }
}
