package es.zenvivex.laligatvott.common.core.exception

/**
 * Kinds of failure the screens tell apart. The 403 kinds (GEOBLOKED, PLATFORM_LICENSE,
 * PROXY_DETECTION, UNREGISTERED) come from the error body's type (util.ctoken.mapForbiddenError).
 */
enum class ErrorType {
    UNEXPECTED,
    UNAUTHORIZED,
    CONFLICT,
    SUBSCRIPTION_NEEDED,
    GEOBLOKED,
    PLATFORM_LICENSE,
    PROXY_DETECTION,
    UNREGISTERED,
    LIMIT_SESSIONS,
    ACCOUNT_SUBSCRIPTION_ACTIVE,
    BILLING,
    PURCHASE_CANCEL
}
