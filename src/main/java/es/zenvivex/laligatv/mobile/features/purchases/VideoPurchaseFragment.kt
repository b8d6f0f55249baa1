package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.extensions2.playVideo
import app.ui.isAttachedAndVisible
import app.video.getGoogleInAppProducts

class VideoPurchaseFragment() : MbPurchaseSubscriptionFragmentParent() {

    var video: VideoBO? = null

    /**
     * With the no-arg constructor video stays null, and every use of it is null-guarded.
     */
    constructor(
        video: VideoBO):this(){
        this.video = video
    }
    private fun registerBackCallback() {
        // Back is ignored while loading and otherwise closes this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (!isLoading()) {
                onRequireLogin()
            }
        }
    }

    override fun onRequireLogin() {
        // The removal only happens while the fragment is attached and visible.
        if (isAttachedAndVisible()) {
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
        // The fragment is removed before the purchased video starts playing.
        onRequireLogin()
        video?.let { playVideo(video = it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        video?.let {
            setSubscriptions(it.getGoogleInAppProducts(), true)
        }

        registerBackCallback()
    }

}
