/*
 * Names the purchase failures that can be reported, covering service, websocket and subscription
 * confirmation errors.
 */
package es.zenvivex.laligatv.mobile.features.purchases.log

enum class PurchaseReportType {
    SERVICE_DISCONNECTED,
    WEBSOCKET_FAILED_OPENING,
    WEBSOCKET_NETWORK_ERROR,
    SUBSCRIPTION_CONFIRMATION_TIMEOUT,
    SUBSCRIPTION_WEBSOCKET_ERROR,
    SUBSCRIPTION_CONFIRMATION_ERROR
}
