/*
 * Activity helpers add fragments with fade animations, show dialogs in the AlertDialog style, show
 * short toasts and send screen telemetry. For telemetry, sendScreenTelemetry hands off to
 * sendTelemetryForDeepestChild while a child back stack is non-empty, and that method recurses
 * until it reaches a fragment whose back stack is empty and reports that one.
 */
package app.extensions2

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.mapper2.createAppInfo
import app.mapper2.toLocalUserModel
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import es.zenvivex.laligatvott.localData.entities.User
import app.resources.StringResources
import es.zenvivex.laligatv.R
import ui.fragment.BaseFragment as AbstractBaseFragment

fun FragmentActivity.replaceFragment(fragmentContainerId: Int, newFragment: Fragment, tag: String) {
    // A container id of 0 skips the transaction, so nothing is added.
    if (fragmentContainerId != 0) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
        // The fragment is added on top of what the container already holds, and the four fades
        // cover enter, exit, pop-enter and pop-exit.
        fragmentTransaction.add(fragmentContainerId, newFragment, tag).commit()
    }
}

fun Activity.showConfirmDialog(message: String?, onClickListener: DialogInterface.OnClickListener?) {
    val alertDialogBuilder = AlertDialog.Builder(this, R.style.AlertDialog)

    // Set up the dialog
    alertDialogBuilder.setMessage(message).setPositiveButton(resources.getString(StringResources.confirm), onClickListener).setNegativeButton(resources.getString(StringResources.cancel)) { dialogInterface, _ -> dialogInterface.dismiss() }
    alertDialogBuilder.create().show()
}

fun Activity.showMessageDialog(message: String?, onClickListener: DialogInterface.OnClickListener) {
    val alertDialogBuilder = AlertDialog.Builder(this, R.style.AlertDialog)

    // Set up the dialog
    alertDialogBuilder.setMessage(message).setPositiveButton(resources.getString(StringResources.confirm), onClickListener)
    alertDialogBuilder.create().show()
}

fun Activity.sendScreenTelemetry(
    fragment: AbstractBaseFragment?,
    telemetry: AnalyticsTracker,
    user: User
) {
    // A null fragment or an empty child back stack gives 0, and with a null fragment nothing is
    // tracked at all.
    val backStackCount = fragment?.childFragmentManager?.backStackEntryCount ?: 0
    val hasChildFragments = backStackCount > 0
    if (hasChildFragments) {
        // Reaching this line needs a positive count, which only a non-null fragment can give.
        sendTelemetryForDeepestChild(fragment!!, telemetry, user)
    } else {
        fragment?.let {
            telemetry.trackScreen(
                it.analyticsHierarchy ?: AnalyticsHierarchy(),
                user.toLocalUserModel(),
                createAppInfo(),
            )
        }
    }
}

fun Activity.sendTelemetryForDeepestChild(
    parentFragment: AbstractBaseFragment,
    telemetry: AnalyticsTracker,
    user: User
) {
    val fragmentManager = parentFragment.childFragmentManager
    // Only the first fragment listed by the child manager is followed at each level.
    val childFragment = fragmentManager.fragments[0] as AbstractBaseFragment
    val backStackCount = childFragment.childFragmentManager.backStackEntryCount
    val hasChildFragments = backStackCount > 0
    // Example: the parent's back stack holds 1 and child A's holds 0, so A's hierarchy is tracked;
    // a missing hierarchy falls back to a default AnalyticsHierarchy.
    if (hasChildFragments) {
        sendTelemetryForDeepestChild(childFragment, telemetry, user)
    } else {
        telemetry.trackScreen(
            childFragment.analyticsHierarchy ?: AnalyticsHierarchy(),
            user.toLocalUserModel(),
            createAppInfo(),
        )
    }
}

fun Activity.showToast(message: String) {
    Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
}
