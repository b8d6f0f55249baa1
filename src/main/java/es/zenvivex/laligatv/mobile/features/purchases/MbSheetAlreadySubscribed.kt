/*
 * Shows a bottom sheet telling the user they already hold a subscription, driven by a
 * PurchasesViewModel. When the view is created, the sheet hands the payment provider and
 * expiration date to the view model. It then observes two LiveData streams: messages fills the
 * title, body text and logo or reveals the manage button, while state picks which caller callback
 * runs before the sheet dismisses itself. Button clicks and sheet drag states only go to the view
 * model, so every visible change and every dismissal comes back through those observers.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.binding.AlreadySubscribedSheetBinding
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.common.subscriptions.PaymentProvider
import app.product.list.BaseSheetAlreadySubscribedSheet
import image2.PlainImageLoader

class MbSheetAlreadySubscribed : BaseSheetAlreadySubscribedSheet {


    /**
     * Set in onCreateView and cleared in onDestroyView, so every UI update reads it with ?. and
     * does nothing while no view exists.
     */
    var binding: AlreadySubscribedSheetBinding? = null
    var paymentProvider: PaymentProvider = PaymentProvider.Web
    var expirationDate: String = ""
    var subscriptionLogo: String = ""

    // Default no-op callbacks
    private companion object {
        private fun doNothingOnManage() {

        }

        private fun doNothingOnClose() {

        }

    }


    var onClose: () -> Unit = ::doNothingOnClose
    var onManageSubscription: () -> Unit = ::doNothingOnManage


    constructor() : super()

    /**
     * Copies the arguments into the mutable fields; when the framework recreates the fragment
     * through the no-arg constructor, these fields hold their defaults instead.
     */
    constructor(
        paymentProvider: PaymentProvider,
        expirationDate: String,
        subscriptionLogo: String,
        close: () -> Unit,
        onManageSubscription: () -> Unit

    ) : this() {

        this@MbSheetAlreadySubscribed.paymentProvider = paymentProvider
        this@MbSheetAlreadySubscribed.expirationDate = expirationDate
        this@MbSheetAlreadySubscribed.subscriptionLogo = subscriptionLogo
        this@MbSheetAlreadySubscribed.onClose = close
        this@MbSheetAlreadySubscribed.onManageSubscription = onManageSubscription
    }

    private val viewModel: PurchasesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AlreadySubscribedSheetBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the observers are attached; any value already set on the LiveData is still
        // delivered to them when they subscribe, since LiveData replays its latest value.
        viewModel.showAlreadySubscribed(paymentProvider, expirationDate)

        observeState()
        observeActions()
        setClickListeners()
        setupBottomSheetOnLayout(view)
    }

    private fun observeActions() = viewModel.state.observe(viewLifecycleOwner) { state ->
        when (state) {
            is ProductListState.ProductListEmpty -> {
                onManageSubscription()
                dismiss()
            }

            is ProductListState.ProductListLoading -> {
                onClose()
                dismiss()
            }
        }
    }

    private fun setClickListeners() {
        binding?.run {
            minimizedClose.setOnClickListener { viewModel.onDismiss() }
            btnReturn.setOnClickListener { viewModel.onClose() }
        }
    }


    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            viewModel.onSheetStateChanged(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }

    }

    fun setupBottomSheetOnLayout(view: View) {
        // The listener fires on every layout pass, so it re-applies the expanded state and zero
        // peek height each time.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            // Assumes the fragment is shown as a BottomSheetDialog whose layout contains
            // design_bottom_sheet; otherwise the !! throws.
            val dialog = dialog as BottomSheetDialog?
            val sheetContainer: FrameLayout =
                dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(sheetContainer)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = 0

            // Removing before adding keeps a single registration of sheetCallback despite the
            // repeated layout passes.
            behavior.removeBottomSheetCallback(sheetCallback)
            behavior.addBottomSheetCallback(sheetCallback)

        }
    }

    fun showExpirationText(
        textId: Int,
        expirationDate: String?
    ) = binding?.run {
        // With a date, the resource is formatted with it as its argument, so a body with one
        // placeholder gets the date there; with null, the raw resource text is used.
        mbSheetBody.text = if (expirationDate != null)
            getString(textId, expirationDate)
        else getString(textId)

        // The logo is reloaded with every body message, from the field set at construction rather
        // than from the message.
        loadLogo(subscriptionLogo)
    }

    fun loadLogo(subscriptionLogo: String) {
        binding?.run {
            PlainImageLoader(imageView, subscriptionLogo).load()
        }
    }


    /**
     * The title and body arrive as separate messages and are applied independently, each leaving
     * the other untouched.
     */
    private fun observeState() = viewModel.messages.observe(viewLifecycleOwner) { state ->
        when (state) {
            is ErrorState.MessageErrorState -> {
                showExpirationText(state.bodyId, state.expirationDate)
            }
            is ErrorState.TitleErrorState -> {
                binding?.mbSheetTitle?.text = getString(state.titleId)
            }
            is ErrorState.NoErrorState -> {
                showManageButton()
            }
        }
    }

    fun showManageButton() = binding?.run {
        btnManageSubscription.run {
            visibility = View.VISIBLE
            // The click goes to the viewModel. The manage callback only fires once the state
            // observer receives ProductListEmpty.
            setOnClickListener { viewModel.onRetry() }
        }
    }


}
