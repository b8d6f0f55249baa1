/*
 * Base for suspend use cases, where execute runs the subclass's process on dispatcher, which is IO
 * unless overridden.
 */
package es.zenvivex.laligatvott.billing.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.CoroutineDispatcher

abstract class UseCase<I, O> {

    open val dispatcher: CoroutineDispatcher = Dispatchers.IO

    suspend fun execute(input: I): O = withContext(dispatcher) {
        process(input)
    }

    abstract suspend fun process(input: I): O
}
