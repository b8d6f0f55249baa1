/*
 * Closed set of singleton connection states, matched exhaustively in when expressions.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket

sealed class SubscriptionState {

    object Connecting : SubscriptionState()
    object Disconnected : SubscriptionState()
    object Reconnecting : SubscriptionState()
}
