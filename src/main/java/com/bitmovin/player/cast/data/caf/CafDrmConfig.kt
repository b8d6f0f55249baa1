/*
 * Groups a protection system with its license URL and a nullable map of string headers.
 */
package com.bitmovin.player.cast.data.caf

import com.bitmovin.player.ProtectionSystem

internal data class CafDrmConfig(
    val protectionSystem: ProtectionSystem,
    val licenseUrl: String,
    val headers: Map<String, String>?)
