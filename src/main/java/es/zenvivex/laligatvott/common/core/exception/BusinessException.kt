package es.zenvivex.laligatvott.common.core.exception

/**
 * A failure of a data call, carrying the kind the screens react to.
 */
class BusinessException(
    val errorType: ErrorType = ErrorType.UNEXPECTED,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message ?: cause?.message, cause)
