/*
 * Sealed sheet action with two payload-free cases: confirm or cancel.
 */
package es.zenvivex.laligatv.mobile.features.sheet

sealed class SheetAction {
    object Confirm : SheetAction()
    object Cancel : SheetAction()
}
