/*
 * Holds optional DRM settings and an optional string metadata map, either of which may be null.
 */
package com.bitmovin.player.cast.data.caf

internal data class MediaInfoCustomData(val drm: CafDrmConfig?, val metadata: Map<String, String>?)
