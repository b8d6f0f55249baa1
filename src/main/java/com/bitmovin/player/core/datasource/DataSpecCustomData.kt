/*
 * Holds the HTTP request type as a value with generated equality.
 */
package com.bitmovin.player.core.datasource

import com.bitmovin.player.api.network.HttpRequestType

data class DataSpecCustomData(val httpRequestType: HttpRequestType)
