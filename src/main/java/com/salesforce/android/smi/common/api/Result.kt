/*
 * Models an operation's state as one of four cases: no value, in progress, a value, or a failure.
 * The covariant R lets the Nothing cases fit any Result<T>.
 */
package com.salesforce.android.smi.common.api

sealed class Result<out R> {
    object Empty : Result<Nothing>()
    object Loading : Result<Nothing>()
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()

    /**
     * The two objects get readable names here instead of the default object string.
     */
    override fun toString(): String =
        when (this) {
            is Success -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is Empty -> "Empty"
            is Loading -> "Loading"
        }
}
