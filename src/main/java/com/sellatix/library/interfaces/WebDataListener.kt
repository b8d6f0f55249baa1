/*
 * Single callback that JSInterface invokes with the raw, possibly null, JSON string.
 */
package com.sellatix.library.interfaces

interface WebDataListener {
    fun onJsDataReceived(jsonResponse: String?)
}
