/*
 * Emitter contract for PrivateEvent values whose default subscribeAll and subscribe both reduce to
 * subscribeToType, passing either PrivateEvent::class or the Java Class converted to a KClass.
 * Implementers supply only emit, subscribeToType and subscribeOnce.
 */
package com.bitmovin.player.core.events

import kotlin.reflect.KClass

internal interface PrivateEventEmitter {
    fun emit(event: PrivateEvent)
    fun subscribeAll(eventListener: PlayerEventListener) {
        subscribeToType(PrivateEvent::class, eventListener::onEvent)
    }

    fun subscribe(eventClass: Class<*>, eventListener: PlayerEventListener) {
        subscribeToType(eventClass.kotlin, eventListener::onEvent)
    }

    fun subscribeToType(type: KClass<*>, listener: (PrivateEvent) -> Unit)
    fun subscribeOnce(listener: (PrivateEvent) -> Unit)
}
