/*
 * Serializable license-call payload whose four fields are all optional, defaulting to null.
 */
package com.bitmovin.player.core.license

import kotlinx.serialization.Serializable

@Serializable
internal data class LicenseCallData(
    val domain: String? = null,
    val key: String? = null,
    val version: String? = null,
    val customData: String? = null
)
