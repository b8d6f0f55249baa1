/*
 * A sheet dialog that prompts the user to update the app. Tapping the button goes through the
 * ViewModel, which flags the request in LiveData. The dialog observes that flag and opens the
 * store listing in response. Each time the view is created, the dialog also asks the ViewModel to
 * log a screen view.
 */
package es.zenvivex.laligatv.mobile.features.sheet.updateSheet

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.sheet.base.BaseSheetDialog
import app.binding.SheetUpdateBinding

class MbUpdateSheetDialog : BaseSheetDialog() {

    val viewModel: MbUpdateSheetViewModel by viewModels()

    internal lateinit var binding: SheetUpdateBinding

    /**
     * True only between observing and the first delivery, when a value was already held.
     */
    private var skipRetainedResult = false


    private fun observeResult() {
        // LiveData delivers its current value to a new observer, so without this flag a request
        // kept from an earlier view would reopen the store straight away.
        skipRetainedResult = viewModel.updateRequested.value != null
        viewModel.updateRequested.observe(viewLifecycleOwner, ::onResultChanged)
    }

    /**
     * The value is ignored: any new emission on updateRequested opens the store listing; a value
     * already held when the view is created is skipped.
     */
    private fun onResultChanged(result: Boolean?) {
        if (skipRetainedResult) {
            skipRetainedResult = false
            return
        }
        openPlayStore()
    }

    private fun setupClickListeners() {
        binding.apply {
            updateButton.setOnClickListener(::onUpdateClicked)
        }
    }

    private fun onUpdateClicked(view: View) {
        viewModel.requestUpdate()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Must run before setupClickListeners in onViewCreated, since binding is lateinit and
        // reading it earlier throws.
        binding = SheetUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Send screen view event
        viewModel.trackScreenView()

        setupClickListeners()
        observeResult()
    }

    fun openPlayStore() {
        // ACTION_VIEW on the store URL lets the system pick a handler, such as the store app or a
        // browser.
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=es.zenvivex.laligatv"))
        startActivity(intent)

    }
}
