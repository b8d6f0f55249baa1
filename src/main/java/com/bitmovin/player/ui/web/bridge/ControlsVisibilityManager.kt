/*
 * Decides whether the web UI controls are shown and pushes each change to the
 * setControlsVisibility callback on the scope from createMainScope. Visibility is enabled &&
 * !suppressed: the enabled flag follows player and ad events from the attached emitter or calls to
 * setEnabled, and the suppressed flag changes only through setSuppressed. setEmitter moves the
 * event listeners from the old emitter to the new one, and dispose detaches them and cancels the
 * scope, which ends the collection.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ControlsVisibilityManager(
    scopeProvider: ScopeProvider,
    emitter: EventEmitter?,
    private val setControlsVisibility: suspend (visibility: Boolean) -> Unit,
    enabled: Boolean = true,
    suppressed: Boolean = false,
) : Disposable {
    /**
     * Starts null and is set by the setEmitter call in init, so the constructor's emitter gets the
     * listeners attached.
     */
    private var emitter: EventEmitter? = null
    private val enabledState = MutableStateFlow(enabled)
    private val suppressedState = MutableStateFlow(suppressed)
    private val scope = scopeProvider.createMainScope()

    /**
     * Shared by Active and AdBreakFinished, both of which re-enable the controls.
     */
    private val activeListener: (Event) -> Unit = { enabledState.update { true } }
    private val adBreakListener: (PlayerEvent.AdBreakStarted) -> Unit = { event ->
        enabledState.update { controlsEnabledFor(event.adBreak?.ads?.firstOrNull()) }
    }
    private val adStartListener: (PlayerEvent.AdStarted) -> Unit = { event ->
        enabledState.update { controlsEnabledFor(event.ad) }
    }

    val visibilityFlow: StateFlow<Boolean> = combine(enabledState, suppressedState) { enabled, suppressed ->
        enabled && !suppressed
    }.stateIn(scope, SharingStarted.WhileSubscribed(), true)

    init {
        setEmitter(emitter)
        scope.launch {
            visibilityFlow.collect { setControlsVisibility(it) }
        }
    }

    fun setEmitter(emitter: EventEmitter?) {
        // Detaching first means that setting the same emitter again removes its listeners before
        // adding them back.
        this.emitter?.let(::detachListeners)
        emitter?.let(::attachListeners)
        this.emitter = emitter
    }

    override fun dispose() {
        setEmitter(null)
        scope.cancel()
    }

    fun setSuppressed(suppressed: Boolean) {
        suppressedState.update { suppressed }
    }

    fun setEnabled(enabled: Boolean) {
        enabledState.update { enabled }
    }

    private fun attachListeners(emitter: EventEmitter) {
        emitter.on(PlayerEvent.Active::class, activeListener)
        emitter.on(PlayerEvent.AdBreakStarted::class, adBreakListener)
        emitter.on(PlayerEvent.AdStarted::class, adStartListener)
        emitter.on(PlayerEvent.AdBreakFinished::class, activeListener)
    }

    private fun detachListeners(emitter: EventEmitter) {
        emitter.off(activeListener)
        emitter.off(adBreakListener)
        emitter.off(adStartListener)
    }
}
