/*
 * Drives the help screen. When the view is created, it asks MbHelpViewModel to load the FAQ
 * strings and whether the chatbot is enabled, then observes two LiveData streams. The state stream
 * either fills the FAQ list or shows the chatbot button. Taps in the list go back to the view
 * model, which emits actions that this fragment turns into dial, email or browser intents. The
 * view binding exists only between onCreateView and onDestroyView.
 */
package es.zenvivex.laligatv.mobile.features.profile.help

import app.adapter.HelpAdapter
import analytics.ScreenHierarchyMapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.fragment.app.viewModels
import app.chatbot.ChatBotLauncher
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import ui.fragment.BaseViewFragment
import app.faq.FaqItem
import app.config4.ConfigStore
import app.binding.FragmentHelpBinding
import chatbot.ChatBotConfig
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import app.listeners.AuthInputListener
import app.model.ContactInfoLocalized
import unnamed.HelpChatbotButton
import utils.PhoneUtils

public class MbHelpFragment : BaseViewFragment() {

    private var _binding: FragmentHelpBinding? = null
    /**
     * This throws if it is read before onCreateView or after onDestroyView, so use it only while
     * the view exists.
     */
    private val binding: FragmentHelpBinding get() = _binding!!

    override val title: String get() = getString(R.string.help)

    private val viewModel: MbHelpViewModel by viewModels()

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentHelpBinding.inflate(layoutInflater, container, false)
        // The root is also stored in the base class's rootView, in addition to being returned.
        rootView = binding.root
        return binding.root
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // This drops the reference to the destroyed view hierarchy while the fragment instance
        // itself may still be alive.
        _binding = null
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.PERFIL_AYUDA).buildHierarchy()
        // Observers are attached after this call. LiveData still hands the latest value to an
        // observer when it becomes active, so the order is not critical.
        viewModel.loadHelp(
            faqs = resources.getStringArray(R.array.faq_content),
            hasChatBot = ConfigStore.isSocialEnabledGetter()
        )
        observeHelpContent()
        observeActions()
    }

    private fun observeActions() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so handlers
        // never touch the cleared binding.
        viewModel.actions.observe(viewLifecycleOwner) { action ->
            when (action) {
                is HelpAction.PhoneCall -> dialPhone(action.uri)
                is HelpAction.EmailContact -> sendEmail(action.mail)
                is HelpAction.WhatsAppContact -> openUrl(action.uri)
            }
        }
    }

    private fun observeHelpContent() {
        viewModel.state.observe(viewLifecycleOwner) { helpState ->
            when (helpState) {
                is HelpState.ContentLoaded -> showFaqs(
                    faqs = helpState.listFaq,
                    contactInformation = helpState.contactInformation
                )

                is HelpState.ChatBotLoaded -> openChatBot(helpState.chatBotBO)
            }
        }
    }

    public fun showChatBot(chatBot: ChatBotLauncher) {
        // Each call replaces the compose content. The context is read when the button is clicked,
        // not when the content is set.
        binding.composeView.setContent {
            MaterialTheme {
                HelpChatbotButton {
                    val context = binding.root.context
                    chatBot.launch(context)
                }
            }
        }
    }

    public fun openChatBot(chatBotConfig: ChatBotConfig) {
        (activity as MbMainActivity?)?.closeVideoPlayer()
        showChatBot(ChatBotLauncher(chatBotConfig))
    }

    public fun openUrl(uri: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    public fun dialPhone(uri: Uri) {
        // The null check short-circuits before requireContext, which would throw if the fragment
        // were detached. ACTION_DIAL only prefills the dialer and does not place the call.
        if (context != null && PhoneUtils.canDial(requireContext())) {
            startActivity(Intent(Intent.ACTION_DIAL, uri))
        }
    }

    public fun sendEmail(email: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // A bare "mailto:" URI limits the chooser to email apps. The recipient goes in EXTRA_EMAIL
        // as an array, and the subject is the app name.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        startActivity(intent)
    }

    public fun showFaqs(faqs: List<FaqItem>, contactInformation: ContactInfoLocalized) {
        // A new adapter is built for each ContentLoaded state. Its callbacks forward mail
        // submissions to openEmail, submitted numbers to openWhatsApp and changed numbers to
        // callPhone.
        val adapter =
            HelpAdapter(faqs, contactInformation, object : AuthInputListener {
                override fun onMailSubmitted(mail: String?) {
                    viewModel.openEmail(mail)
                }

                override fun onNumberSubmitted(number: String) {
                    viewModel.openWhatsApp(number)
                }

                override fun onNumberChanged(number: String?) {
                    viewModel.callPhone(number)
                }
            })
        binding.recyclerView.adapter = adapter
    }

}
