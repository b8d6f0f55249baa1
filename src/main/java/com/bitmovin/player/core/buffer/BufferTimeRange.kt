/*
 * Pairs a start and end time; either may be null.
 */
package com.bitmovin.player.core.buffer

data class BufferTimeRange(val start: Double?, val end: Double?)
