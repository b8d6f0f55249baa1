package com.bitmovin.player.core.exoplayer

/**
 * The minimal internal representation of the modifiable attributes of the ExoPlayer.
 */
internal data class ExoPlayerConfig(
    val devicesThatRequireSurfaceWorkaround: List<String>,
    val shouldHandleAudioFocus: Boolean,
    val shouldHandleWhenAudioBecomingNoisy: Boolean,
    val forceReuseVideoCodecReasons: Set<ForceReuseReason>,
    val releasePlayerTimeout: Double?,
    val detachSurfaceTimeout: Double?,
    val overrideCodecInfosPriority: OverrideCodecInfosPriorityCallback,
    val attemptVideoFreezeRecovery: Boolean,
    val parseSubtitlesDuringExtraction: Boolean,
    val limitQualityOnDrmError: Boolean,
)
