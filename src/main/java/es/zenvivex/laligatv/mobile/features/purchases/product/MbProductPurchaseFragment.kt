/*
 * Runs the purchase of one product for a video. The purchase view model is started with the SKU
 * and the video, and its PurchaseRequest is passed on to the websocket view model. The websocket's
 * states then decide which bottom sheet appears. Each sheet closes this fragment from its
 * callback, and the success sheet also clears cached containers and plays the video. Both view
 * models are scoped to this fragment, and the binding is only valid between onCreateView and
 * onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.purchases.product

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.adverts.PrefsStore
import ag.BaseFragment
import app.binding.ProductPurchaseFragmentBinding
import app.extensions2.playVideo
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseError
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseSuccess
import es.zenvivex.laligatv.mobile.features.purchases.MbSheetTimeOutError
import es.zenvivex.laligatv.mobile.features.purchases.websocket.MbWebsocketViewModel
import es.zenvivex.laligatv.mobile.features.purchases.websocket.SubscriptionState
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.enums.CategoryType

class MbProductPurchaseFragment() : BaseFragment() {

    /**
     * The SKU and the video are kept in the arguments, so an instance that the system makes again
     * through the no-argument constructor gets them back.
     */
    constructor(productSku: String, video: VideoBO) : this() {
        arguments = bundleOf("productSku" to productSku, "video" to video)
    }

    /**
     * Throws if the arguments or this key are missing, so the fragment must be made through the
     * two-argument constructor or be given the same keys.
     */
    private val productSku get() = requireArguments().getString("productSku")!!
    /**
     * A missing value fails the cast to the non-null VideoBO type with an exception rather than
     * giving null.
     */
    private val video get() = requireArguments().getSerializable("video") as VideoBO

    private var _binding: ProductPurchaseFragmentBinding? = null
    /**
     * Reading this outside the view's lifetime throws. onDestroyView clears _binding so the views
     * are not held after they are gone.
     */
    private val binding get() = _binding!!

    /**
     * by viewModels() scopes both view models to this fragment, so they outlive a view that is
     * made again while the fragment stays.
     */
    private val purchaseViewModel: MbProductPurchaseViewModel by viewModels()
    private val websocketViewModel: MbWebsocketViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProductPurchaseFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view made again with its view model (dark mode switched) finds its purchase under way.
        if (purchaseViewModel.pausedSheet.value == null) purchaseViewModel.startPurchase(productSku, video) else showMainContent()
        // Set before the observers are attached, so the websocket already has the video's id and
        // name when handleStartPurchase can ask it to start a purchase.
        websocketViewModel.setPurchaseParams(video.id, video.name, CategoryType.Video)
        observeViewState()
        observeStartPurchase()
        observeWebsocketState()
    }

    private fun observeViewState() {
        // This observer and the two below handle only a non-null value from take(); a null result
        // is ignored.
        purchaseViewModel.pausedSheet.observe(viewLifecycleOwner) { event ->
            event.take()?.let { handleViewState(it) }
        }
    }

    private fun observeStartPurchase() {
        purchaseViewModel.purchaseState.observe(viewLifecycleOwner) { event ->
            event.take()?.let { handleStartPurchase(it) }
        }
    }

    fun observeWebsocketState() {
        websocketViewModel.liveResult.observe(viewLifecycleOwner) { event ->
            event.take()?.let { handleWebsocketState(it) }
        }
    }

    private fun handleViewState(state: PausedSheetEvent) {
        when (state) {
            is PausedSheetEvent.PausedSheetCancel -> showMainContent()
            is PausedSheetEvent.PausedSheetResume -> showPurchaseError()
            is PausedSheetEvent.PausedSheetDismiss -> closeFragment()
        }
    }

    private fun handleWebsocketState(state: SubscriptionState) {
        when (state) {
            is SubscriptionState.Connecting -> showPurchaseError()
            is SubscriptionState.Reconnecting -> showTimeOutError()
            is SubscriptionState.Disconnected -> {
                showPurchaseSuccess()
                purchaseViewModel.onPurchaseSuccess()
            }
        }
    }

    /**
     * Only PurchaseRequest is acted on. It hands the purchase, product details and user from the
     * purchase view model to the websocket view model.
     */
    private fun handleStartPurchase(state: PurchaseState) {
        when (state) {
            is PurchaseState.PurchaseRequest -> {
                websocketViewModel.startPurchase(state.purchase, state.productDetails, state.user, true)
            }
        }

    }

    private fun showMainContent() {
        binding.content.isVisible = true
        binding.content.apply {
            // Consume every touch so nothing underneath reacts
            setOnTouchListener { _, _ ->
                true
            }
        }

    }

    private fun showPurchaseError() {
        // With isCancelable false the sheet cannot be dismissed by back or an outside touch, so
        // its callback, which closes this fragment, is the only way out; the other two sheets
        // follow the same pattern.
        MbSheetPurchaseError {
            closeFragment()
        }.apply {
            isCancelable = false
        }.show(parentFragmentManager, "")
    }

    private fun showPurchaseSuccess() {
        MbSheetPurchaseSuccess {
            // Runs when the success sheet's callback fires: cached containers are cleared, this
            // fragment is removed, and then the video plays.
            PrefsStore.clearCachedContainers()
            closeFragment(); playVideo(video)
        }.apply {
            isCancelable = false
        }.show(parentFragmentManager, "")
    }

    private fun showTimeOutError() {
        MbSheetTimeOutError {
            closeFragment()
        }.apply {
            isCancelable = false
        }.show(parentFragmentManager, "")
    }

    private fun closeFragment() {
        // Because every call here is null-safe, nothing happens once the fragment is detached from
        // its activity. commit() schedules the removal rather than running it at once.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }
}
