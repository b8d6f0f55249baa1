/*
 * Shows a pay-per-view video's details in a bottom sheet and offers subscribing, buying the single
 * event or cancelling. A view model decides every outcome. onViewCreated starts the view model
 * with the activity and video, then observes two streams: price state picks which buttons and
 * texts are shown, and purchase state closes the sheet, opens the product purchase screen or shows
 * the paused-purchases dialog. Button clicks, back presses and bottom sheet state changes all go
 * to the view model, so dismissal and purchases come back through the purchaseState observer.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.purchases.product.MbProductPurchaseFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.binding.SheetLiveSubscriptionBinding
import app.extensions2.publishedDate
import app.extensions2.setOnBackPressedListener
import imageloading.loadImage
import imageloading.ImageRequest
import app.sheet.base.BaseSheetDialog
import app.ui.addFragment
import app.video.getImageUrl
import app.video.getSubtitle
import app.video.getVideoCode
import app.video.getVideoTypeName

class MbPPVSubscriptionSheetDialog(
    val video: VideoBO,
    val onClose: () -> Unit,
    val onSubscribe: () -> Unit,
) : BaseSheetDialog() {

    /**
     * No-argument constructor used when the framework recreates the fragment; it gives an empty
     * VideoBO and no-op callbacks.
     */
    constructor() : this(VideoBO(), {}, {})

    private lateinit var binding: SheetLiveSubscriptionBinding
    /**
     * viewModels() scopes the view model to this dialog fragment, so it lives as long as the
     * sheet.
     */
    private val viewModel: MbPPVSubscriptionSheetDialogViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SheetLiveSubscriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, so the back press goes through viewModel.close() rather than
        // dismissing the dialog directly.
        setOnBackPressedListener { viewModel.close() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting isCancelable to false stops outside taps and back from dismissing the sheet
        // without the view model.
        viewModel.start(requireActivity(), video)
        isCancelable = false

        observePriceState()
        observeSheetState()
        bindVideo()
        setupListeners()
    }

    private fun observeSheetState() {
        viewModel.purchaseState.observe(viewLifecycleOwner) { state: PurchaseSheetState ->
            when (state) {
                is PurchaseSheetState.Loading -> {
                    // onSubscribe runs before closeSheet, so the caller hears of the subscription
                    // before onClose.
                    onSubscribe()
                    closeSheet()
                }

                // Close the sheet and open the product purchase screen
                is PurchaseSheetState.Purchase -> {
                    // The sheet is dismissed before the purchase fragment is added, and closeSheet
                    // also invokes onClose on this path.
                    closeSheet()
                    openPurchase(state.sku, state.video)
                }

                is PurchaseSheetState.Closed -> {
                    closeSheet()
                }

                is PurchaseSheetState.Error -> {
                    // Error leaves the sheet open.
                    openMainScreen()
                }
            }
        }
    }

    private fun observePriceState() {
        viewModel.priceState.observe(viewLifecycleOwner) { state: PriceSheetState ->
            when (state) {
                is PriceSheetState.Regular -> showPpvRequired(state.price)
                is PriceSheetState.Discounted -> showSubscriptionRequired(state.price)
            }
        }
    }

    private fun bindVideo() {
        binding.tvName.text = video.name
        binding.tvSportName.text = video.getVideoCode()
        binding.tvCompetitionName.text = video.getSubtitle()
        binding.tvDate.setDateAndMatchday(video.publishedDate, video.getImageUrl())
        // The image request is built from the view and getVideoTypeName().
        loadImage(ImageRequest(binding.ivVideo, video.getVideoTypeName()))
    }

    private fun openPurchase(productSku: String, video: VideoBO) {
        // The tag lets the purchase fragment be found again through the fragment manager.
        addFragment(
            R.id.container,
            MbProductPurchaseFragment(productSku, video),
            tag = "ppv_purchase_fragment"
        )
    }

    private fun setupListeners() {
        // Expand the sheet and report its state changes to the view model
        requireView().viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
            requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
            // The cast throws if the dialog is not a BottomSheetDialog, and the !! below throws if
            // the sheet view is missing.
            val dialog = dialog as BottomSheetDialog
            val bottomSheet =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!

            BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // With peekHeight 0 the collapsed state hides the sheet completely. Such changes
                // reach the view model through the callback.
                peekHeight = 0

                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        viewModel.onSheetStateChanged(newState)
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                })
            }
            }
        })

        // Bottom sheet buttons
        binding.btnSubscribe.setOnClickListener { viewModel.onSubscribe() }
        // The video is passed so the view model can emit a Purchase state carrying it.
        binding.btnBuyPpv.setOnClickListener { viewModel.onBuyClicked(video) }
        binding.llCancel.setOnClickListener { viewModel.close() }
    }

    /**
     * Regular price: only the buy button stays visible and the subtitle is hidden.
     */
    private fun showPpvRequired(ppvPrice: String) {
        binding.btnSubscribe.visibility = View.GONE
        binding.btnBuyPpv.visibility = View.VISIBLE
        binding.sheetdialogSubscriptionsSubtitle.visibility = View.GONE
        binding.sheetdialogSubscriptionsTitle.text = getString(R.string.modal_ppv_required_title)
        binding.tvPpvButton.text = getString(R.string.inapp_purchases_ppv_button, ppvPrice)
    }

    /**
     * Discounted price: shows the separator and buy button and leaves the subscribe button as the
     * layout has it.
     */
    fun showSubscriptionRequired(ppvPrice: String) {
        binding.btnSeparator.visibility = View.VISIBLE
        binding.btnBuyPpv.visibility = View.VISIBLE
        binding.sheetdialogSubscriptionsTitle.text = getString(R.string.modal_ppv_subs_required_title)
        binding.tvPpvButton.text = getString(R.string.inapp_purchases_ppv_button, ppvPrice)
    }

    /**
     * The nullable cast gives null when the fragment is detached, so nothing is shown then.
     */
    private fun openMainScreen() {
        (activity as MbMainActivity?)?.showPurchasesPausedDialog()
    }

    fun closeSheet() {
        // The dialog is dismissed first, then the caller is told through onClose.
        dismiss()
        onClose()
    }
}
