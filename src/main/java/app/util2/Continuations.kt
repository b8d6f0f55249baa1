/*
 * Resumes a continuation with the value only while it is active, and otherwise does nothing.
 */
package app.util2

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

fun <T> CancellableContinuation<T>.resumeIfActive(value: T) = if (isActive) resume(value) else {}
