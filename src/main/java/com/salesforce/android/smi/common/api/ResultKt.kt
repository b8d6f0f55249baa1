/*
 * Helpers on Result. data gives the Success value or null, and map chains a step that returns a
 * Result.
 */
package com.salesforce.android.smi.common.api

internal val <T> Result<T>.data: T?
    get() = (this as? Result.Success)?.data

/**
 * block runs only on Success. The other cases come back as the same kind, typed as Result<R>.
 */
internal fun <T, R> Result<T>.map(block: (T) -> Result<R>): Result<R> = when (this) {
    is Result.Error -> Result.Error(exception)
    is Result.Loading -> Result.Loading
    is Result.Empty -> Result.Empty
    is Result.Success -> block(data)
}
