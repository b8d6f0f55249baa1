/*
 * Callback pair for service results; serviceTag tells requests apart.
 */
package com.alvoto.analytics

interface IServiceResponse {

    fun onServiceResponse(response: String?, serviceTag: String?)
    fun onServiceError(response: String?, serviceTag: String?)
}
