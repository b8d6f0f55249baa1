/*
 * Shows the subscriptions from SubscriptionsUtils, mapped by mapSubscriptions, rather than options
 * tied to a video. Back closes the fragment only once handleBack() returns false, while play hands
 * over to startSubscriptionFlow without closing it.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import extensions.isFragmentAvailable
import mappers.mapSubscriptions
import navigation.startSubscriptionFlow

class MbPurchaseSubscriptionProfileFragment: MbPurchaseSubscriptionFragmentParent(){

    override fun removeFragment() {
        if(isFragmentAvailable(this)) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    override fun cancelPurchase() { getViewModel().cancel() }

    fun initBackButton() {
        // Because the fragment owns this callback, it only gets back presses while the fragment's
        // lifecycle is active.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (handleBack().not()) {
                removeFragment()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is read again each time the view is created.
        showSubscriptions(mapSubscriptions(SubscriptionsUtils.getSubscriptions()))
        initBackButton()
    }

    override fun onBackClicked() {
        removeFragment()
    }

    override fun onPlayClicked() {
        startSubscriptionFlow(activity)
    }
}
