/*
 * Offers the purchase options of a scheduled video, built by getVideoInApps, and closes itself on
 * back or play. A null video, left by the no-arg constructor, gives an empty list and a play press
 * that only closes the fragment. A set video starts playing after its removal has been committed.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import extensions.isFragmentAvailable
import inapps.getVideoInApps
import player.playVideo

class MbPurchaseSubscriptionScheduledVideoFragment : MbPurchaseSubscriptionFragmentParent {

    private var video: VideoBO? = null

    constructor(): super()

    constructor(video: VideoBO): this(){
        this.video = video
    }

    override fun removeFragment() {
        // Removal is skipped when isFragmentAvailable fails or no activity is attached, and
        // commit() only schedules it.
        if(isFragmentAvailable(this)) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    override fun cancelPurchase() = getViewModel().cancel()

    fun initBackButton() {
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (handleBack().not()) {
                removeFragment()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val subscriptionsList: List<InAppBO> = video?.let { getVideoInApps(it) } ?: emptyList()
        showSubscriptions(subscriptionsList)

        initBackButton()
    }

    override fun onBackClicked() {
        removeFragment()
    }

    override fun onPlayClicked() {
        removeFragment()
        video?.let { playVideo(this, it) }
    }
}
