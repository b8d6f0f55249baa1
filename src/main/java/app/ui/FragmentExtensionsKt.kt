/*
 * Extension functions on Fragment for transactions, back-stack handling, hiding the keyboard and
 * checking visibility. addFragment works on the parent fragment manager and adds no back-stack
 * entry. replaceFragment works on the child fragment manager and records each replacement, so a
 * back press or popAllBackStack can undo it. Both transaction helpers use the same animation pair
 * for enter and pop-enter, and for exit and pop-exit.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.resources.ids.ResourceIdsOne
import collections.CollectionUtils

fun Fragment.addFragment(@IdRes fragmentContainerId: Int, newFragment: Fragment, tag: String)
{
    // No valid resource id is 0, so no transaction is started for it.
    if (fragmentContainerId == 0) {
        return
    }
    val transaction = parentFragmentManager.beginTransaction()
    transaction.setCustomAnimations(
        ResourceIdsOne.firstResourceId,
        ResourceIdsOne.secondResourceId,
        ResourceIdsOne.firstResourceId,
        ResourceIdsOne.secondResourceId
    )
    transaction.add(fragmentContainerId, newFragment, tag).commit()
}

fun Fragment.getFirstChildFragment(): Fragment?
{
    // Returns the last fragment in the child manager's list, and only while the child back stack
    // has at least one entry.
    return if (childFragmentManager.backStackEntryCount > 0)
        CollectionUtils.lastOrNull(childFragmentManager.fragments)
    else
        null
}

fun Fragment.hideKeyboard()
{
    if (activity != null && view != null) {
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Falls back to a detached view when nothing has focus
        imm.hideSoftInputFromWindow(
            (view!!.findFocus() ?: View(activity!!)).windowToken,
            0
        )
    }
}

fun Fragment.isAttachedAndVisible(): Boolean = isVisible && activity != null

/**
 * A null receiver gives false.
 */
fun Fragment?.isVisibleSafely(): Boolean = this?.isVisible == true

fun Fragment.popAllBackStack() {
    // The count is read once, and each popBackStack call queues one pop, so three entries give
    // three queued pops.
    for (i in 0 until childFragmentManager.backStackEntryCount) {
        childFragmentManager.popBackStack()
    }
}

fun Fragment.replaceFragment(@IdRes fragmentContainerId: Int, newFragment: Fragment, tag: String? = null) {
    if (fragmentContainerId == 0) {
        return
    }
    val transaction = childFragmentManager.beginTransaction()
    transaction.setCustomAnimations(
        ResourceIdsOne.firstResourceId,
        ResourceIdsOne.secondResourceId,
        ResourceIdsOne.firstResourceId,
        ResourceIdsOne.secondResourceId
    )
    transaction.addToBackStack(null)
    if (tag == null) {
        transaction.replace(fragmentContainerId, newFragment)
            .commit()
    } else {
        transaction.replace(fragmentContainerId, newFragment, tag)
            .commit()
    }
}
