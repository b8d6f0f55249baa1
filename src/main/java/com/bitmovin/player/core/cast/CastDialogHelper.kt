/*
 * Shows either the media route chooser or the controller dialog for the Activity behind a Context,
 * and keeps a MediaRouter callback registered for the current route selector. showDialog finds the
 * Activity by unwrapping ContextWrapper layers, requires it to be a FragmentActivity, and picks
 * the dialog from the selected route. setRouteSelector decides which routes the chooser offers and
 * whether the callback is registered at all.
 */
package com.bitmovin.player.core.cast

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory
import androidx.mediarouter.media.MediaRouteSelector
import java.lang.ref.WeakReference

internal class CastDialogHelper(context: Context) {
    /**
     * Held weakly so the helper does not keep an Activity alive; once the context is collected,
     * findActivity returns null and showDialog throws.
     */
    private val contextReference: WeakReference<Context> = WeakReference(context)

    private val router: MediaRouterWrapper = MediaRouterWrapperFactory.create(context)

    private val routerCallback = MediaRouterCallback(this)

    private var routeSelector = MediaRouteSelector.EMPTY

    private var dialogFactory = MediaRouteDialogFactory.getDefault()

    private fun findActivity(): Activity? {
        var context = contextReference.get()
        // Walks the baseContext chain until an Activity turns up; a Context that is neither an
        // Activity nor a ContextWrapper, or a null one, ends the search with null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = (context as ContextWrapper).baseContext
        }
        return null
    }

    private val fragmentManager: FragmentManager?
        get() {
            val activity = findActivity()
            return if (activity is FragmentActivity) {
                activity.supportFragmentManager
            } else {
                null
            }
        }

    fun showDialog(): Boolean {
        val context = contextReference.get()
        // Only a Context that is itself an Activity gets the finishing and focus check; an
        // Activity reached through a wrapper skips it.
        if (context is Activity) {
            if (context.isFinishing || !context.hasWindowFocus()) {
                throw IllegalStateException("Invalid Context! Ensure to call BitmovinCastManager.getInstance().updateContext(\u2026) on every activity")
            }
        }
        val fm = fragmentManager ?: throw IllegalStateException("The activity must be a subclass of FragmentActivity")
        val info = router.selectedRoute
        // A default or Bluetooth route, or a route outside routeSelector, opens the chooser; any
        // other selected route opens the controller dialog.
        if (info.isDefaultOrBluetooth || !info.matchesSelector(routeSelector)) {
            if (fm.findFragmentByTag(CHOOSER_FRAGMENT_TAG) != null) {
                // Fragment is already being shown, ignore this call
                return false
            }
            val dialogFragment: MediaRouteChooserDialogFragment = dialogFactory.onCreateChooserDialogFragment()
            dialogFragment.routeSelector = routeSelector
            dialogFragment.show(fm, CHOOSER_FRAGMENT_TAG)
        } else {
            // Same guard as for the chooser: a fragment already present under this tag makes the
            // call return false without showing a second dialog.
            if (fm.findFragmentByTag(CONTROLLER_FRAGMENT_TAG) != null) {
                return false
            }
            val dialogFragment: MediaRouteControllerDialogFragment = dialogFactory.onCreateControllerDialogFragment()
            dialogFragment.show(fm, CONTROLLER_FRAGMENT_TAG)
        }
        // true only when a new dialog fragment was shown.
        return true
    }

    fun setRouteSelector(selector: MediaRouteSelector) {
        // An equal selector is a no-op. Otherwise the callback is removed for the old selector
        // before being added for the new one, so it is never registered twice, and an empty
        // selector leaves it unregistered.
        if (routeSelector != selector) {
            if (!routeSelector.isEmpty) {
                router.removeCallback(routerCallback)
            }
            if (!selector.isEmpty) {
                router.addCallback(selector, routerCallback)
            }
            routeSelector = selector
        }
    }

    companion object {
        private const val CHOOSER_FRAGMENT_TAG = "MediaRouteChooserDialogFragment"
        private const val CONTROLLER_FRAGMENT_TAG = "MediaRouteControllerDialogFragment"
    }
}
