package androidx.compose.foundation.text.selection

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an [OffsetProvider]. Two wrappers are equal when they wrap equal functions.
 */
private class FunctionOffsetProvider(
    private val function: () -> Offset,
) : OffsetProvider, FunctionAdapter {

    override fun provide(): Offset = function()

    override fun equals(other: Any?): Boolean {
        // Any FunctionAdapter OffsetProvider, not only this class, compares equal when its wrapped
        // function matches.
        return other is OffsetProvider &&
            other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    }

    override val functionDelegate: Function<*> = function

    override fun hashCode(): Int {
        // Hashing the wrapped function keeps hashCode consistent with equals.
        return functionDelegate.hashCode()
    }
}
