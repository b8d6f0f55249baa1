package app.logutil

import ks.a_2

/**
 * A null message falls back to the class, e.g. "Exception of type class
 * java.lang.IllegalStateException".
 */
fun a_2.logException(exception: Throwable)=this.a(exception.message ?: "Exception of type ${exception::class}",exception)
