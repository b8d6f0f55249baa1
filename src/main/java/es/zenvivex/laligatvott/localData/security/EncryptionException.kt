/*
 * Signals encryption failures, built either empty or with a message and an underlying cause.
 */
package es.zenvivex.laligatvott.localData.security

class EncryptionException : Exception {
    constructor() : super()

    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
