@file:JvmName("z_2")

package er

import kotlin.coroutines.Continuation

/**
 * Turns a completion state back into a [Result].
 */
@PublishedApi
internal fun <T> a(state: Any?, uCont: Continuation<T>): Result<T> =
	if (state is x_2)
		/**
		 * A state of type x_2 carries the failure in its a property. Any other state is taken to
		 * be the success value itself.
		 */
		Result.failure(state.a)
	else
		Result.success(state as T)

/**
 * Failures are wrapped in x_2 so that a stored state can be told apart from a plain success value.
 */
@PublishedApi
internal fun <T> Result<T>.b(caller: k_2<*>): Any? =
	fold(
		onSuccess = { it },
		onFailure = { x_2(it) }
	)

/**
 * Turns a [Result] into a completion state, keeping the cancellation handler when one is given.
 */
@PublishedApi
internal fun <T> Result<T>.c(
	onCancellation: ((cause: Throwable) -> Unit)? = null
): Any? =
	fold(
		onFailure = { x_2(it) },
		onSuccess = {
			if (onCancellation != null)
				y_2(it, onCancellation)
			else
				it
		}
	)
