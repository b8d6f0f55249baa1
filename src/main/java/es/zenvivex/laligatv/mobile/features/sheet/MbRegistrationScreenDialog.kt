/*
 * Shows a bottom sheet that asks the user to sign in or to register or subscribe before going on.
 * When the view is created, the payment flag goes to the view model, and the view model's
 * navigation event picks the title and the register button text. Button taps only call the view
 * model. Its terms, payment and dismiss events are what trigger the caller's onLogin,
 * onRegistration and onClose callbacks. After the first layout the sheet is forced fully open, and
 * each later state change is passed to the view model.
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
import config.AppConfigProvider
import app.binding.RegistrationSheetBinding
import es.zenvivex.laligatv.R
import app.extensions2.getLocalizedDtoText
import imageloading.ImageLoader
import imageloading.ImageRequest
import app.sheet.base.PaymentState
import app.sheet.base.BaseSheetDialog

class MbRegistrationScreenDialog(
    private val isPaymentRequired: Boolean,
    private val onClose: () -> Unit,
    private val onLogin: () -> Unit,
    private val onRegistration: () -> Unit
) : BaseSheetDialog() {

    private val viewModel by viewModels<MbRegistrationScreenDialogViewModel>()

    private lateinit var binding: RegistrationSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RegistrationSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag is posted before observeEvents attaches its observer, so the title depends on
        // navigationEvent still reaching an observer that attaches later.
        viewModel.postRegistrationStep(isPaymentRequired)
        setupListeners()
        observeFlags()
        showSubscriptionImage()
        observeEvents()
    }

    private fun observeEvents() {
        viewModel.navigationEvent.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PaymentState.PaymentRequired -> showSubscriptionRequiredTitle()
                is PaymentState.PaymentNotRequired -> showGuestRequiredTitle()
            }
        }
    }

    private fun showSubscriptionImage() {
        val imageView = binding.ivBottomsheetSubscriptionsImage
        val imagePath = AppConfigProvider.config.images.subscriptionNeededDialog
        // The configured image path is localized first, and the result is the source loaded into
        // the header image.
        ImageLoader.load(ImageRequest(imageView, imagePath.getLocalizedDtoText()))
    }

    private fun observeFlags() {
        viewModel.termsEvent.observe(viewLifecycleOwner) {
            onLogin()
        }
        viewModel.paymentEvent.observe(viewLifecycleOwner) {
            onRegistration()
        }
        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            // The sheet is dismissed before onClose runs, so the caller reacts to a sheet that is
            // already closing.
            dismiss()
            onClose()
        }
    }

    private fun setupListeners() {
        // Expand the bottom sheet fully once the view is laid out
        requireView().viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself at once, so the sheet is set up on the first layout
                // pass only and not on each later one.
                requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                val dialog = dialog as BottomSheetDialog?
                val bottomSheetInternal = dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal!!)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // A peek height of 0 leaves no partly shown collapsed position, so the sheet is
                // either fully open or out of sight.
                bottomSheetBehavior.peekHeight = 0
                bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Every raw state value, such as dragging or hidden, is passed on
                        // unfiltered.
                        viewModel.onStateChanged(newState)
                    }
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // no-op
                    }
                })
            }
        })

        // Set up click listeners
        binding.sheetCreateAccount.setOnClickListener {
            // The create-account button goes through acceptPayment and paymentEvent, and ends in
            // onRegistration.
            viewModel.acceptPayment()
        }

        binding.sheetHaveAnAccount.setOnClickListener {
            // The have-an-account button goes through acceptTerms and termsEvent, and ends in
            // onLogin.
            viewModel.acceptTerms()
        }

        binding.llCancel.setOnClickListener {
            viewModel.dismiss()
        }
    }

    private fun showGuestRequiredTitle() {
        // When no payment is needed, the same register button shows create-account text.
        binding.btnRegisterText.text = getString(R.string.create_account)
        binding.mbSheetTitle.text = getString(R.string.guest_subscription_required_title)
    }

    private fun showSubscriptionRequiredTitle() {
        // When payment is needed, the register button shows purchase text but still leads to
        // onRegistration.
        binding.btnRegisterText.text = getString(R.string.inapp_purchases_button)
        binding.mbSheetTitle.text = getString(R.string.subscription_required_title)
    }
}
