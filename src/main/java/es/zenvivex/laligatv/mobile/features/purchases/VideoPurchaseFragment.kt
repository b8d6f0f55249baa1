/*
 * Adapts the shared purchase-subscription fragment to a single video. The video comes from the
 * constructor or, after recreation, from the "video" argument. onViewCreated turns it into Google
 * in-app products for setSubscriptions. Back presses, sheet dismissal and purchase success all go
 * through onRequireLogin, which removes this fragment. A successful purchase then also starts
 * playback of the video.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.extensions2.playVideo
import app.ui.isAttachedAndVisible
import app.video.getGoogleInAppProducts

class VideoPurchaseFragment() : MbPurchaseSubscriptionFragmentParent() {

    var video: VideoBO? = null

    /**
     * The video is kept in the arguments too, so an instance that the system makes again through
     * the no-arg constructor gets it back in onViewCreated. Every use of it is null-guarded.
     */
    constructor(
        video: VideoBO):this(){
        this.video = video
        arguments = bundleOf("video" to video)
    }
    private fun registerBackCallback() {
        // Bound to this fragment's lifecycle, so back stops being intercepted once it is
        // destroyed. While isLoading is true, back presses are swallowed and nothing happens.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (!isLoading()) {
                onRequireLogin()
            }
        }
    }

    override fun onRequireLogin() {
        if (isAttachedAndVisible()) {
            // Removal happens only while isAttachedAndVisible is true, so a repeated call after
            // removal does nothing.
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    override fun onInitViews() {
        purchaseViewModel.clearAllAndSelection()
    }

    override fun onSheetDismissed() {
        onRequireLogin()
    }

    override fun onPurchaseSuccessDismissed() {
        onRequireLogin()
        video?.let { playVideo(video = it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is read only when the constructor did not set the field, which is the case
        // for an instance recreated through the no-arg constructor.
        if (video == null) video = arguments?.getSerializable("video") as VideoBO?
        video?.let {
            // The true flag is passed through to the parent's setSubscriptions together with the
            // video's Google in-app products.
            setSubscriptions(it.getGoogleInAppProducts(), true)
        }

        registerBackCallback()
    }

}
