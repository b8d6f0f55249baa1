/*
 * A two-valued answer to whether payment is required, posted by SheetFlowViewModel.
 */
package app.sheet.base

sealed class PaymentState {
    object PaymentRequired : PaymentState()
    object PaymentNotRequired : PaymentState()
}
