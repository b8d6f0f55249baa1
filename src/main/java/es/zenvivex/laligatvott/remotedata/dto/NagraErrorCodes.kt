/*
 * Groups named integer error codes; the only one is a session-limit code.
 */
package es.zenvivex.laligatvott.remotedata.dto

object NagraErrorCodes {
    const val LIMIT_SESSIONS_EXCEEDED = 1007
}
