package com.salesforce.android.smi.common.internal.util

import com.salesforce.android.smi.common.api.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * A type that performs a destination function after a time interval. [Throttle] can be configured to
 * [leading throttle][leading], [trailing throttle][trailing] or [latest throttle][latest].
 */
internal sealed class Throttle<T, R>(
    private val startInterval: Long? = null,
    private val endInterval: Long? = null,
    private val latestParamProvider: ((T) -> T)? = null,
    private val destinationFunction: suspend (T) -> Result<R>
) {
    /**
     * Set only when latestParamProvider is non-null; otherwise it stays null.
     */
    private var latestParam: T? = null
    private var job: Job? = null

    /**
     * On-going [Job] of the [Throttle] instance. It will be `null` when the
     * [Throttle] instance is cancelled.
     */
    val coroutineJob
        get() = job

    /**
     * Execute [destinationFunction] with throttle.
     *
     * @param param Parameter of type [T] to be used as a parameter for the [destinationFunction].
     * @return A [Result] of type [R]. If the [Throttle] instance is [cancelled][cancel] or has
     * completed the execution and might return on [Result.Empty].
     */
    open suspend fun execute(param: T): Result<R> = submit(param) {
        // The async job is stored before awaiting so that cancel() can stop this run, and
        // cancelling it also fails the caller's await.
        coroutineScope {
            async { throttleExecute(param) }
                .also { job = it }
                .await()
        }
    }

    /**
     * Launch [execute] through [scope] with throttle.
     *
     * @param scope A [CoroutineScope] to launch [execute]
     * @param param Parameter of type [T] to be used as a parameter for the [destinationFunction].
     */
    open fun launch(scope: CoroutineScope, param: T) = throttle(param) {
        scope.launch { throttleExecute(param) }.also {
            job = it.job
        }
    }

    /**
     * Cancel the on-going job if it is active and dispose current job.
     */
    @Synchronized
    fun cancel() {
        job?.cancel()
        // Clearing the reference reopens the gate, so the next execute or launch runs again.
        job = null
    }

    // Runs the block only when there is no job or the current job is no longer active.
    private fun throttle(param: T, executeBlock: (T) -> Unit) {
        // The parameter is recorded before the check, so even a skipped call replaces the value a
        // delayed run will use.
        latestParam = latestParamProvider?.invoke(param)
        // While a job runs (its interval included), later calls are skipped.
        if (job == null || job?.isActive == false) {
            executeBlock.invoke(param)
        }
    }

    // Suspending counterpart of throttle; yields Result.Empty when the block is skipped.
    private suspend fun submit(
        param: T,
        executeBlock: suspend (T) -> Result<R>
    ): Result<R> {
        latestParam = latestParamProvider?.invoke(param)
        // Same gate as throttle; a skipped call returns Result.Empty without calling
        // destinationFunction.
        return if (job == null || job?.isActive == false) {
            executeBlock.invoke(param)
        } else {
            Result.Empty
        }
    }

    /**
     * Order is start delay, call, end delay; the job stays active through both delays.
     */
    private suspend fun throttleExecute(param: T): Result<R> {
        startInterval?.run { delay(this) }
        // For latest, latestParam holds the newest parameter recorded while the start delay ran,
        // so that value wins over the one this run was started with. When latestParamProvider is
        // null, latestParam stays null and param is used.
        val result = destinationFunction(latestParam ?: param)
        // The result is held back until the end delay finishes, so execute on a trailing throttle
        // returns only after the interval.
        endInterval?.run { delay(this) }
        return result
    }

    /**
     * Type implementation of leading [Throttle]. It executes [destinationFunction]
     * immediately when [execute] or [launch] is called for the first time.
     *
     * Any invocation afterward will be ignored. When next invocation occurs, it executes the
     * [destinationFunction] and the interval timer is reset.
     *
     * @constructor
     * @param interval Time interval to cancel any subsequent invocations.
     *
     */
    private class ThrottleLeading<T, R>(interval: Long, destinationFunction: suspend (T) -> Result<R>) :
        Throttle<T, R>(startInterval = interval, destinationFunction = destinationFunction) {
        override suspend fun execute(param: T): Result<R> {
            // Cancels any running job before delegating to the shared gate.
            coroutineJob?.cancel()
            return super.execute(param)
        }

        override fun launch(scope: CoroutineScope, param: T) {
            coroutineJob?.cancel()
            super.launch(scope, param)
        }
    }

    /**
     * Type implementation of trailing [Throttle].It waits until the on-going
     * execution is completed before another job is launched.
     *
     * @constructor
     * @param destinationFunction Function to be executed.
     */
    private class ThrottleTrailing<T, R>(interval: Long, destinationFunction: suspend (T) -> Result<R>) :
        Throttle<T, R>(endInterval = interval, destinationFunction = destinationFunction) {
        override suspend fun execute(param: T): Result<R> {
            // Waits out the running job (and any that started while waiting) instead of being skipped.
            while (coroutineJob?.isActive == true) coroutineJob?.join()
            return super.execute(param)
        }
    }

    /**
     * Type implementation of latest [Throttle]. If [execute] is called multiple times within a
     * time interval, the last instance will override the previous ones. It will be executed
     * after a time interval.
     *
     * @constructor
     * @param interval Time interval before the execution takes place.
     */
    private class ThrottleLatest<T, R>(interval: Long, destinationFunction: suspend (T) -> Result<R>) :
        Throttle<T, R>(startInterval = interval, latestParamProvider = { it }, destinationFunction = destinationFunction) {
        private var lastParam: T? = null

        override suspend fun execute(param: T): Result<R> {
            lastParam = param
            return super.execute(param)
        }

        override fun launch(scope: CoroutineScope, param: T) {
            lastParam = param
            super.launch(scope, param)
        }
    }

    /**
     * latest defaults to an interval of 1000, passed to delay as milliseconds.
     */
    companion object {
        /**
         * Creates a leading [Throttle] of type [T]. It executes [destinationFunction]
         * immediately when [execute] or [launch] is called for the first time. Any invocation
         * afterward will be ignored. When next invocation occurs, it executes the
         * [destinationFunction] and the interval timer is reset.
         *
         * @param interval Time interval to cancel any subsequent invocations.
         * @param destinationFunction Function to be executed after the execution interval.
         * @return [Throttle] of type [T].
         */
        fun <T, R> leading(interval: Long, destinationFunction: suspend (T) -> Result<R>): Throttle<T, R> =
            ThrottleLeading(interval, destinationFunction)

        /**
         * Creates a trailing [Throttle] of type [T]. It waits until the on-going execution
         * is completed before another job is launched.
         *
         * @param interval Time interval after the execution takes place.
         * @param destinationFunction Function to be executed after the execution interval.
         * @return [Throttle] of type [T].
         */
        fun <T, R> trailing(interval: Long, destinationFunction: suspend (T) -> Result<R>): Throttle<T, R> =
            ThrottleTrailing(interval, destinationFunction)

        /**
         * Creates a latest [Throttle] of type [T]. If [execute] is called multiple
         * times within a time interval, the last instance will override the previous ones. It will
         * be executed after a time interval.
         *
         * @param interval Time interval before the execution takes place.
         * @param destinationFunction Function to be executed after the execution interval.
         * @return [Throttle] of type [T].
         */
        fun <T, R> latest(interval: Long = 1000, destinationFunction: suspend (T) -> Result<R>): Throttle<T, R> =
            ThrottleLatest(interval, destinationFunction)
    }
}
