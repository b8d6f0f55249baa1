/*
 * Gives view models one coroutine runner, runUseCase, and many public entry points that only map
 * differently named arguments onto its block, error, finally and success roles; where a caller
 * passes several aliases for one role, each method keeps the first non-null one in its own order.
 */
package es.zenvivex.laligatvott.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The launched coroutine's scope is the block's receiver, so children it starts belong to the
 * returned Job, but onSuccess and finally run as soon as the block itself returns.
 */
typealias UseCaseBlock = suspend CoroutineScope.() -> Unit
typealias UseCaseError = (Throwable) -> Unit
typealias UseCaseDone = () -> Unit

/**
 * Base of the app's view models: runs a use-case block in viewModelScope (main thread), hands a
 * failure to the error callback, then runs the "finally" callback whatever the outcome; onSuccess
 * runs only when the block returned. The view models name these three callbacks in several ways;
 * each name below is one of the three roles.
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * Both block and onSuccess sit inside the try, so a throw from onSuccess after a good block
     * still reaches error. A null block counts as success.
     */
    protected fun runUseCase(
        block: UseCaseBlock?,
        error: UseCaseError?,
        finally: UseCaseDone?,
        onSuccess: UseCaseDone?
    ): Job = viewModelScope.launch {
        try {
            block?.invoke(this)
            onSuccess?.invoke()
        } catch (e: CancellationException) {
            // A cancellation, such as the view model being cleared mid-block, is rethrown, so the
            // job ends cancelled and error is not called; finally still runs.
            throw e
        } catch (t: Throwable) {
            // Any other Throwable, Error subclasses included, ends here and is not rethrown; when
            // error is null it is dropped.
            error?.invoke(t)
        } finally {
            finally?.invoke()
        }
    }

    /**
     * Passing both block and call runs only block, and onError is used only when error is null.
     * onSuccess has no alias.
     */
    open fun executeUseCase(
        block: UseCaseBlock? = null,
        error: UseCaseError? = null,
        finally: UseCaseDone? = null,
        onSuccess: UseCaseDone? = null,
        useCase: UseCaseBlock? = null,
        action: UseCaseBlock? = null,
        execute: UseCaseBlock? = null,
        execution: UseCaseBlock? = null,
        call: UseCaseBlock? = null,
        request: UseCaseBlock? = null,
        onAction: UseCaseBlock? = null,
        useCaseBlock: UseCaseBlock? = null,
        onStart: UseCaseBlock? = null,
        onError: UseCaseError? = null,
        errorBlock: UseCaseError? = null,
        doOnError: UseCaseError? = null,
        onFailure: UseCaseError? = null,
        onErrorReceived: UseCaseError? = null,
        onComplete: UseCaseDone? = null,
        onFinish: UseCaseDone? = null,
        onFinished: UseCaseDone? = null,
    ): Job = runUseCase(
        block ?: useCase ?: action ?: execute ?: execution ?: call ?: request ?: onAction ?: useCaseBlock ?: onStart,
        error ?: onError ?: errorBlock ?: doOnError ?: onFailure ?: onErrorReceived,
        finally ?: onComplete ?: onFinish ?: onFinished,
        onSuccess
    )

    /**
     * operation is used only when block is null. onComplete fills the finally role here, so it
     * also runs after a failure or cancellation, and there is no success callback.
     */
    fun launchUseCase(
        block: UseCaseBlock? = null,
        onError: UseCaseError? = null,
        onComplete: UseCaseDone? = null,
        operation: UseCaseBlock? = null,
    ): Job = runUseCase(block ?: operation, onError, onComplete, null)

    /**
     * No finally or success step: a failure goes to onError, or is dropped when that is null.
     */
    fun launchSafe(block: UseCaseBlock, onError: UseCaseError? = null): Job =
        runUseCase(block, onError, null, null)

    fun safeLaunch(block: UseCaseBlock, onError: UseCaseError? = null): Job =
        runUseCase(block, onError, null, null)

    /**
     * The error handler defaults to an empty lambda rather than null; either way, a failure is
     * dropped.
     */
    fun launchSafely(block: UseCaseBlock, onError: UseCaseError = {}): Job =
        runUseCase(block, onError, null, null)

    /**
     * Block priority is requestBlock, then callback, then block; error priority is errorBlock,
     * then onError.
     */
    fun launchSafely(
        requestBlock: UseCaseBlock? = null,
        callback: UseCaseBlock? = null,
        errorBlock: UseCaseError? = null,
        onError: UseCaseError? = null,
        block: UseCaseBlock? = null,
    ): Job = runUseCase(requestBlock ?: callback ?: block, errorBlock ?: onError, null, null)

    /**
     * The finally role here tries finally, then onFinish, then onComplete, whereas executeUseCase
     * tries onComplete before onFinish. The block role is block, then execute, then call.
     */
    private fun variant(
        block: UseCaseBlock?, error: UseCaseError?, finally: UseCaseDone?, onSuccess: UseCaseDone?,
        execute: UseCaseBlock?, call: UseCaseBlock?, onError: UseCaseError?, onFinish: UseCaseDone?,
        onComplete: UseCaseDone?
    ): Job = runUseCase(block ?: execute ?: call, error ?: onError, finally ?: onFinish ?: onComplete, onSuccess)

    /**
     * This method and the three below it forward the same arguments to variant.
     */
    fun executeUseCaseWithFinally(
        block: UseCaseBlock? = null, error: UseCaseError? = null, finally: UseCaseDone? = null,
        onSuccess: UseCaseDone? = null, execute: UseCaseBlock? = null, call: UseCaseBlock? = null,
        onError: UseCaseError? = null, onFinish: UseCaseDone? = null, onComplete: UseCaseDone? = null,
    ): Job = variant(block, error, finally, onSuccess, execute, call, onError, onFinish, onComplete)

    fun executeUseCaseWithCompletion(
        block: UseCaseBlock? = null, error: UseCaseError? = null, finally: UseCaseDone? = null,
        onSuccess: UseCaseDone? = null, execute: UseCaseBlock? = null, call: UseCaseBlock? = null,
        onError: UseCaseError? = null, onFinish: UseCaseDone? = null, onComplete: UseCaseDone? = null,
    ): Job = variant(block, error, finally, onSuccess, execute, call, onError, onFinish, onComplete)

    fun executeUseCaseWithFinish(
        block: UseCaseBlock? = null, error: UseCaseError? = null, finally: UseCaseDone? = null,
        onSuccess: UseCaseDone? = null, execute: UseCaseBlock? = null, call: UseCaseBlock? = null,
        onError: UseCaseError? = null, onFinish: UseCaseDone? = null, onComplete: UseCaseDone? = null,
    ): Job = variant(block, error, finally, onSuccess, execute, call, onError, onFinish, onComplete)

    fun executeUseCaseWithSuccess(
        block: UseCaseBlock? = null, error: UseCaseError? = null, finally: UseCaseDone? = null,
        onSuccess: UseCaseDone? = null, execute: UseCaseBlock? = null, call: UseCaseBlock? = null,
        onError: UseCaseError? = null, onFinish: UseCaseDone? = null, onComplete: UseCaseDone? = null,
    ): Job = variant(block, error, finally, onSuccess, execute, call, onError, onFinish, onComplete)
}
