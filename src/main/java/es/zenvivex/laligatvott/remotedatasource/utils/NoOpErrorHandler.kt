/*
 * Error callback that accepts any Throwable and discards it, so failures passed to it vanish.
 */
package es.zenvivex.laligatvott.remotedatasource.utils

internal object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(p: Throwable) {
        // Errors are ignored
    }
}
