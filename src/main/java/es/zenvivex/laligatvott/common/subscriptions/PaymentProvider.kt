/*
 * Four fixed payment provider values, with Web first at ordinal 0.
 */
package es.zenvivex.laligatvott.common.subscriptions

enum class PaymentProvider {
    Web,
    Apple,
    Google,
    RokuPay;
}
