/*
 * Shows a long-duration Material snackbar with a transparent background, filled with a custom
 * inflated view and anchored to the nav_tab view. With tab redirection enabled, a tap on the
 * snackbar calls the delegate's onStateChanged unless currentTabPosition() is 2. Otherwise the
 * arrow is hidden and taps do nothing.
 */
package es.zenvivex.laligatv.mobile.features.snackbar

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.containers.VideoStateListener
import com.google.android.material.snackbar.Snackbar
import es.zenvivex.laligatv.R
import app.binding.SnackbarRightArrowBinding

class FavoriteSnackbar(
    private val coordinatorLayout: CoordinatorLayout,
    private val navigationDelegate: VideoStateListener,
    private val enableTabRedirection: Boolean
) : SnackbarDialog() {

    @SuppressLint("InflateParams")
    override fun show() {
        val snackbar = Snackbar.make(this.coordinatorLayout, "", Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(Color.TRANSPARENT)
        // The view is inflated without a parent, so root layout params from the XML are dropped;
        // this is why InflateParams is suppressed.
        val cvRightArrow = LayoutInflater.from(this.coordinatorLayout.context).inflate(R.layout.mobile_custom_bottom_sheet_view, null)
        val binding = SnackbarRightArrowBinding.bind(cvRightArrow)

        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        snackbarLayout.setPadding(0, 0, 0, 0)
        // Index 0 puts the custom view before the snackbar's own children, and zero padding lets
        // it reach the edges.
        snackbarLayout.addView(cvRightArrow, 0)
        snackbar.setAnchorView(coordinatorLayout.findViewById<View>(R.id.nav_tab))

        if (enableTabRedirection) {
            snackbar.view.setOnClickListener { onSnackbarClick(it) }
        } else {
            binding.rightArrow.visibility = View.GONE
        }
        snackbar.show()
    }

    private fun onSnackbarClick(view: View) {
        // Taps are ignored while currentTabPosition() returns 2.
        if(this.navigationDelegate.currentTabPosition() != 2) {
            this.navigationDelegate.onStateChanged()
        }
    }
}
