/*
 * Joins the internal and Java emitter contracts and adds four subscription methods that take plain
 * lambdas over PlayerEvent. Two of them take a KClass to narrow events by type, and the two Once
 * variants mirror the plain pair.
 */
package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.JavaEventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.internal.InternalEventEmitter
import kotlin.reflect.KClass

/**
 * Event emitter offering both the internal and the Java listener API.
 */
interface ListenableEventEmitter : InternalEventEmitter, JavaEventEmitter {

    fun subscribeAll(listener: (PlayerEvent) -> Unit)

    fun subscribeToType(type: KClass<out PlayerEvent>, listener: (PlayerEvent) -> Unit)

    fun subscribeOnce(listener: (PlayerEvent) -> Unit)

    fun subscribeOnceToType(type: KClass<out PlayerEvent>, listener: (PlayerEvent) -> Unit)
}
