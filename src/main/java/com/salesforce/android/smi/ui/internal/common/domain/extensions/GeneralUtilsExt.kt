package com.salesforce.android.smi.ui.internal.common.domain.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import time.Clock

internal val String.Companion.EMPTY_STRING: String
    get() = ""

internal fun String.initials(): String {
    // Splitting on single spaces leaves empty pieces, which are dropped. So "x  y z" gives "XZ",
    // one word gives one letter, and blank input gives "".
    val nameArray = trim().split(" ").filter { it.isNotEmpty() }
    return (if (nameArray.isNotEmpty()) nameArray.first().first().uppercase() else "") +
        (if (nameArray.size > 1) nameArray.last().first().uppercase() else "")
}

/**
 * Executes a suspend block, and waits for a minimum of [interval] to elapse before returning
 */
internal suspend fun <T> minimumWait(
    interval: Long,
    block: suspend () -> T,
): T {
    // Executes the block and returns the result
    val start = Clock.now()
    val result = block()
    val end = Clock.now()

    // The wait is clamped to 0..interval. With interval 500 and 200 elapsed, it waits 300, and a
    // slower block waits 0.
    delay(
        (interval - (end - start))
            .coerceIn(
                0,
                interval,
            ),
    )

    return result
}

// Convenience function for conversions between Flows and MutableStateFlow
fun <T> Flow<T>.mutableStateIn(
    scope: CoroutineScope,
    initialValue: T,
): MutableStateFlow<T> = MutableStateFlow(initialValue).also { stateFlow ->
    scope.launch { collect(stateFlow) }
}
