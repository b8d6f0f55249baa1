/*
 * Returns a BusinessException as is, or wraps any other throwable as its cause.
 */
package app.util3

import es.zenvivex.laligatvott.common.core.exception.BusinessException

fun Throwable.toBusinessException(): BusinessException =
    (this as? BusinessException) ?: BusinessException(cause = this)
