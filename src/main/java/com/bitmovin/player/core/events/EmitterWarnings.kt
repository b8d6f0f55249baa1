/*
 * Adds two PlayerEventEmitter shortcuts that wrap a message in a PlayerEvent.Warning and emit it,
 * one with the IncorrectApiUsage code and one with FeatureContextuallyUnsupported.
 */
package com.bitmovin.player.core.events

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent

internal fun PlayerEventEmitter.emitIncorrectApiWarning(message: String) {
    emit(PlayerEvent.Warning(PlayerWarningCode.IncorrectApiUsage, message))
}

internal fun PlayerEventEmitter.emitFeatureUnsupportedWarning(message: String) {
    emit(PlayerEvent.Warning(PlayerWarningCode.FeatureContextuallyUnsupported, message))
}
