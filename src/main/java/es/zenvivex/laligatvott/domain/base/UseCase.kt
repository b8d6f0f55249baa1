package es.zenvivex.laligatvott.domain.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  Base class for the use-cases
 *  @param I I-> Input type
 *  @param O O -> Output type
 */
abstract class UseCase<I, O> {

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Execute the the use case with the given input data.
     * @param data: I-> input data for the use-case (Unit when it takes none)
     * @return The result of the use case.
     */
    suspend fun execute(data: I): O {
        // useCaseFunction always runs on the dispatcher from getDispatcher, which is IO unless a
        // subclass overrides it, so execute can be called from any context.
        return withContext(getDispatcher()) {
            useCaseFunction(data)
        }
    }

    /** Callers run a use case as a function: useCase(input). */
    suspend operator fun invoke(data: I): O = execute(data)

    open fun getDispatcher(): CoroutineDispatcher {
        return dispatcher
    }

    /**
     * Do the use-case.
     * DO NOT EVER CALL execute USE CASE INTO A USE CASE
     * @param input: I-> input data for the use-case
     * @return The result of the use case
     */
    abstract suspend fun useCaseFunction(input: I): O
}
