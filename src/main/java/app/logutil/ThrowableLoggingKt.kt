/*
 * Logs a throwable at error level and names its class when it has no message.
 */
package app.logutil

import org.slf4j.Logger

fun Logger.logException(exception: Throwable)=this.error(exception.message ?: "Exception of type ${exception::class}",exception)
