/*
 * Picks the snackbar subclass for a given Type and passes each one only the constructor arguments
 * it takes.
 */
package es.zenvivex.laligatv.mobile.features.snackbar

import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.containers.VideoStateListener

class SnackbarDialogFactory(
    private val coordinatorLayout: CoordinatorLayout,
    private val enableTabRedirection: Boolean,
    private val navigationDelegate: VideoStateListener,
    private val type: SnackbarDialog.Type
) {

    /**
     * Holds the latest create() result; reading it before create() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var snackBarDialog: SnackbarDialog

    fun create(): SnackbarDialog {
        // Each call builds a new instance, and the when expression covers every Type value.
        snackBarDialog = when (type) {
            SnackbarDialog.Type.FAVORITE -> FavoriteSnackbar(coordinatorLayout, navigationDelegate, enableTabRedirection)
            SnackbarDialog.Type.ALERT_LIVE_CREATED -> LiveAlertCreatedSnackbar(coordinatorLayout, navigationDelegate)
            SnackbarDialog.Type.ALERT_LIVE_REMOVED -> LiveAlertRemovedSnackbar(coordinatorLayout)
        }
        return snackBarDialog
    }
}
