/*
 * Adapts a Kotlin lambda to a LiveData Observer, with equality and hash code taken from the
 * wrapped function, so two wrappers of the same function instance compare equal.
 */
package es.zenvivex.laligatv.mobile.features.splash

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer for kotlin function
 */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        this.function.invoke(value)
    }

    override fun getFunctionDelegate() = this.function


    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.functionDelegate

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
