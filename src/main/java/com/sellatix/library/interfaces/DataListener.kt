/*
 * Callback contract with two onDataReceived overloads: a bare message, or an event name plus an
 * untyped result.
 */
package com.sellatix.library.interfaces

interface DataListener {
    fun onDataReceived(message: String?)
    fun onDataReceived(event: String?, result: Any?)
}
