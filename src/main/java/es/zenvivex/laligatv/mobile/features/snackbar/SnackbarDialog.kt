/*
 * Base for snackbar dialogs: one show method and three snackbar kinds.
 */
package es.zenvivex.laligatv.mobile.features.snackbar

abstract class SnackbarDialog {

    abstract fun show()

    enum class Type {
        FAVORITE,
        ALERT_LIVE_CREATED,
        ALERT_LIVE_REMOVED,
    }
}
