/*
 * Shows the user's pay-per-view documents in a list and routes every list action through
 * MbPurchasesPPVViewModel. When the view is created, it asks the view model to load documents and
 * then observes two streams. List states either toggle the loading view or install a new
 * DocumentsAdapter. One-off events share a document file, open a video through the main activity's
 * deep-link handling, or show a PurchaseDialog. The dialog's two callbacks go back to the view
 * model to download an invoice or open a video, so each row action passes from the list to the
 * view model and returns here as an event.
 */
package es.zenvivex.laligatv.mobile.features.purchases.ppv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import ui.fragment.BaseViewFragment
import common.DocumentsAdapter
import common.PurchaseDialog
import app.share.ShareHelper
import app.binding.PurchasesPpvBinding
import app.model.Document

class MbPurchasesPPVFragment : BaseViewFragment() {

    val viewModel: MbPurchasesPPVViewModel by viewModels()

    /**
     * Set in onCreateView and cleared in onDestroy; viewBinding throws NullPointerException if it
     * is read outside that span.
     */
    private var binding: PurchasesPpvBinding? = null

    override val title: String get() = getString(R.string.invoices_title)

    val viewBinding: PurchasesPpvBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PurchasesPpvBinding.inflate(inflater, container, false)
        rootView = viewBinding.root
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadDocuments()
        observeState()
        observeEvents()
    }

    private fun observeEvents() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which
        // happens before onDestroy clears the binding.
        viewModel.ppvEvents().observe(viewLifecycleOwner) { event ->
            when (event) {
                is PpvEvent.ShareVideo -> shareVideo(event)
                is PpvEvent.OpenVideo -> openVideoUrl(event.videoId)
                is PpvEvent.ShowPurchaseDialog -> showPurchaseDialog(event.documentId, event.videoId, event.isAvailable)
            }
        }
    }

    fun shareVideo(event: PpvEvent.ShareVideo) {
        ShareHelper().openPdf(requireContext(), event.inputStream, event.fileName)
    }

    fun openVideoUrl(videoId: String) {
        val activity = requireActivity()
        // Only MbMainActivity handles the link, so in any other host activity the request does
        // nothing. For videoId 42, the link ends in /video/42.
        if (activity is MbMainActivity) {
            activity.handleDeepLink("https://www.streaming.example/video/$videoId")
        }
    }

    fun showPurchaseDialog(documentId: String, videoId: String, isAvailable: Boolean) {
        PurchaseDialog(
            isAvailable,
            { viewModel.downloadInvoice(documentId) },
            { viewModel.openVideo(videoId) }
        ).show(requireActivity().supportFragmentManager, "")
    }

    private fun observeState() {
        viewModel.listStates().observe(viewLifecycleOwner) { state ->
            when (state) {
                is ListState.Loading -> showLoading()
                is ListState.Loaded -> hideLoading()
                is ListState.Documents -> showDocuments(state.documents)
            }
        }
    }

    fun showDocuments(documents: List<Document>) {
        // Each Documents state replaces the whole adapter instead of updating the old one, and the
        // row callbacks forward their ids straight to the view model.
        viewBinding.rvList.adapter = DocumentsAdapter(
            documents,
            { documentId -> viewModel.shareInvoice(documentId) },
            { videoId -> viewModel.onOpenVideoClick(videoId) },
            { videoId, documentId, isPlus -> viewModel.showPurchaseDialog(videoId, documentId, isPlus) }
        )
    }

    private fun showLoading() {
        viewBinding.loadingView.loadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        viewBinding.loadingView.loadingView.visibility = View.GONE
    }
}
