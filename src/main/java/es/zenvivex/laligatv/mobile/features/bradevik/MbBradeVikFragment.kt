/*
 * Shows a legal document, either terms or privacy, in a WebView, driven by MbBradeVikViewModel.
 * The factory functions store a document type and an AnalyticsHierarchy in the arguments, and
 * initialize passes both to the view model. The view model answers through two LiveData streams: a
 * state that picks what to load, and one-shot events that open a URI, start an email or go back.
 * Link taps in the WebView go back to the view model through handleUrl rather than loading in
 * place.
 */
package es.zenvivex.laligatv.mobile.features.bradevik

import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import app.binding.BradeVikBinding
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchy
import app.config4.ConfigStore
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.common.enums.LegalFileType
import app.extensions2.getLocalizedText
import java.net.URL
import bradevik.BradeVikFragmentBase
import app.mapper.toLocalizedStringBO
import app.ui.loadBase64Html
import app.ui.loadHtmlWithStyleFromUrl

class MbBradeVikFragment : BradeVikFragmentBase() {

    override val title: String
        get() = ""
    private val viewModel: MbBradeVikViewModel by viewModels()
    private lateinit var binding: BradeVikBinding

    /**
     * Both factories write the same two keys, "TYPE_KEY" and "FROM_SCREEN", and differ only in the
     * LegalFileType name. initialize reads the same keys back.
     */
    companion object {
        fun newTermsInstance(analyticsHierarchy: AnalyticsHierarchy) =
            MbBradeVikFragment().apply {
                arguments = Bundle().also {
                    it.putString("TYPE_KEY", LegalFileType.TERMS.toString())
                    it.putParcelable("FROM_SCREEN", analyticsHierarchy)
                }
            }

        fun newPrivacyInstance(analyticsHierarchy: AnalyticsHierarchy) =
            MbBradeVikFragment().apply {
                arguments = Bundle().also {
                    it.putString("TYPE_KEY", LegalFileType.PRIVACY.toString())
                    it.putParcelable("FROM_SCREEN", analyticsHierarchy)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BradeVikBinding.inflate(inflater, container, false)
        rootView = binding.root
        return rootView
    }

    /**
     * initialize runs last, after both observers are attached to viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
        observeActions()
        initialize()
    }

    private fun observeActions() = viewModel.eventLiveData.observe(viewLifecycleOwner) { action ->
        action ?: return@observe
        // Resetting the value to null makes each action one-shot. The null hits the early return
        // above, so the action is not replayed when a new view observes the LiveData again.
        viewModel.eventLiveData.value = null
        when (action) {
            is LegalEvent.OpenUri -> openLink(action.uri)
            is LegalEvent.Empty -> handleBackPress()
            is LegalEvent.OpenEmail -> sendEmail(action.url)
        }
    }

    private fun observeState() = viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
        when (state) {
            is LegalState.Loading -> showWebView()
            is LegalState.Html -> {
                setupWebView()
                showPrivacy(state.html)
            }

            is LegalState.Terms -> {
                setupWebView()
                loadTerms()
            }
        }
    }

    private fun showPrivacy(content: String) {
        binding.toolbar.setTitle(R.string.tv_privacidad)

        binding.webView.loadBase64Html(requireContext(), content, "legals.css")
    }

    private fun loadTerms() {
        binding.toolbar.setTitle(R.string.mobile_terms_conditions)

        // Any Throwable is swallowed here, including a malformed URL from the URL constructor. The
        // toolbar title is already set, and the WebView keeps the invisibility that setupWebView
        // gave it.
        try {
            binding.webView.loadHtmlWithStyleFromUrl(
                requireContext(),
                URL(ConfigStore.headerTitleLocalized.toLocalizedStringBO().getLocalizedText()),
                "legals.css"
            )
        } catch (e: Throwable) {
            // Failures to build or load the terms URL are ignored
        }
    }

    private fun initialize() {
        arguments?.let { args ->
            val typeKey = args.getString("TYPE_KEY")
            // On API 33 and above the typed getParcelable is used. Older versions use the
            // deprecated untyped call with a safe cast, so a value of another type becomes null.
            val analyticsHierarchy: AnalyticsHierarchy? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("FROM_SCREEN", AnalyticsHierarchy::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getParcelable<Parcelable>("FROM_SCREEN") as? AnalyticsHierarchy
                }
            viewModel.initialize(analyticsHierarchy, typeKey)
        } ?: run {
            viewModel.initialize(null, null)
        }
    }

    private fun openLink(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    private fun sendEmail(url: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            // Only the recipient from the parsed mailto string is passed on, as a one-element
            // EXTRA_EMAIL array. The message/rfc822 type targets apps that handle email.
            val mailTo: MailTo = MailTo.parse(url)
            putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
            type = "message/rfc822"
        }

        startActivity(intent)
    }

    private fun setupWebView() {
        with(binding.webView.settings) {
            builtInZoomControls = true
            displayZoomControls = false
        }
        binding.toolbar.setNavigationIcon(R.drawable.backarrow)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
        // The WebView stays hidden until observeState sees a Loading state and showWebView makes
        // it visible.
        binding.webView.visibility = View.INVISIBLE
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Each finished page load calls the view model's showLoading.
                viewModel.showLoading()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                viewModel.handleUrl(url)
                // Returning true stops the WebView from navigating on its own, so the view model
                // alone decides how a tapped URL is handled.
                return true
            }
        }
    }

    private fun showWebView() {
        binding.webView.visibility = View.VISIBLE
        binding.webView.requestFocus()
    }
}
