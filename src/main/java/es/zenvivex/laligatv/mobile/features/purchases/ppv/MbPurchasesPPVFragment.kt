package es.zenvivex.laligatv.mobile.features.purchases.ppv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import ui.fragment.BaseFragment
import common.DocumentsAdapter
import common.PurchaseDialog
import share.ShareHelper
import app.binding.PurchasesPpvBinding
import app.model.Document

class MbPurchasesPPVFragment : BaseFragment() {

    val viewModel: MbPurchasesPPVViewModel by viewModels()

    private var binding: PurchasesPpvBinding? = null

    override fun getTitle() = getString(R.string.invoices_title)

    /**
     * Throws if read before onCreateView or after onDestroy; binding is cleared only in onDestroy.
     */
    val Binding: PurchasesPpvBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PurchasesPpvBinding.inflate(inflater, container, false)
        setRootView(Binding.root)
        return getRootView()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onScreenCreated()
        observeState()
        observeEvents()
    }

    private fun observeEvents() {
        // Tied to viewLifecycleOwner, so a recreated view does not add a second observer and
        // events stop when the view is destroyed.
        viewModel.events().observe(viewLifecycleOwner) { event ->
            when (event) {
                is PpvEvent.ShareVideo -> shareVideo(event)
                is PpvEvent.OpenVideo -> openVideoUrl(event.videoId)
                is PpvEvent.ShowPurchaseDialog -> showPurchaseDialog(event.documentId, event.videoId, event.isAvailable)
            }
        }
    }

    fun shareVideo(event: PpvEvent.ShareVideo) {
        ShareHelper().share(requireContext(), event.title, event.url)
    }

    fun openVideoUrl(videoId: String) {
        val activity = requireActivity()
        // Outside MbMainActivity the deep link is dropped and the tap does nothing.
        if (activity is MbMainActivity) {
            activity.handleDeepLink("https://www.streaming.example/video/$videoId")
        }
    }

    fun showPurchaseDialog(documentId: String, videoId: String, isAvailable: Boolean) {
        // The first callback buys the document, the second the video; shown on the activity's
        // fragment manager with an empty tag.
        PurchaseDialog(
            isAvailable,
            { viewModel.purchaseDocument(documentId) },
            { viewModel.purchaseVideo(videoId) }
        ).show(requireActivity().supportFragmentManager, "")
    }

    private fun observeState() {
        viewModel.listState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is PpvListState.Loading -> showLoading()
                is PpvListState.Loaded -> hideLoading()
                is PpvListState.Documents -> showDocuments(state.documents)
            }
        }
    }

    fun showDocuments(documents: List<Document>) {
        // Each emission swaps in a new adapter, replacing the whole list.
        Binding.rvList.adapter = DocumentsAdapter(
            documents,
            { documentId -> viewModel.onDocumentSelected(documentId) },
            { videoId -> viewModel.onVideoSelected(videoId) },
            { videoId, documentId, isPlus -> viewModel.onItemClicked(videoId, documentId, isPlus) }
        )
    }

    private fun showLoading() {
        Binding.loadingLayout.loadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        Binding.loadingLayout.loadingView.visibility = View.GONE
    }
}
