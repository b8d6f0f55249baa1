/*
 * Names the ways the purchase websocket can fail: connection, timeout or network.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket

enum class MbWebSocketError {
    ConnectionFailed,
    Timeout,
    NetworkError
}
