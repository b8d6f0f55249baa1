/*
 * Supplies an endless flow that restarts per collector, waiting one second before each emission;
 * LocalStartOffsetService uses it to re-run checks periodically.
 */
package com.bitmovin.player.core.model

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.seconds

/*
 Cold flow that emits Unit once every second.
 */
internal abstract class PeriodicTicker private constructor() {

    companion object {
        val ticks: Flow<Unit> = flow {
            while (true) {
                delay(1.seconds)
                emit(Unit)
            }
        }
    }
}
