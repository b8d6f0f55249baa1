/*
 * Yields the start offset unless its timeline reference is End, which gives null.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint

internal fun SourceOptions.resolveStartOffset(): Double? = if (this.startOffsetTimelineReference != TimelineReferencePoint.End) this.startOffset else null
