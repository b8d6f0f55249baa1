/*
 * Callbacks through which WebSocketClient reports connection lifecycle, incoming text, errors and
 * final completion.
 */
package app.websocket

import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebSocketError

interface MessageListener {
    fun onOpen()

    fun onError(error: MbWebSocketError)

    fun onMessage(text: String?)

    fun onClosed()

    fun onComplete(isTimeout : Boolean)


}
