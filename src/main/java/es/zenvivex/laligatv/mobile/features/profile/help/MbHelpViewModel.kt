/*
 * Drives the help screen. loadHelp pairs raw FAQ strings into items, loads contact info and
 * publishes ContentLoaded, tracks a screen view for the stored user and, when asked, publishes the
 * chatbot configuration as ChatBotLoaded. Both results share one state LiveData, so the later one
 * replaces the earlier as its current value. Contact taps become HelpAction events on a separate
 * actions LiveData for the view to carry out. Use cases run through the inherited executeUseCase.
 */
package es.zenvivex.laligatv.mobile.features.profile.help

import androidx.annotation.VisibleForTesting
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.configuration.usecase.FetchRemoteConfigUseCase
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import app.util3.removeSpaces
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.user.GetContactInfoUseCase
import app.faq.FaqItem

internal class MbHelpViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getContactInfoUseCase: GetContactInfoUseCase,
    private val getChatBotConfigurationUseCase: FetchRemoteConfigUseCase,
) : BaseViewModel() {

    /**
     * Holds one-shot contact intents, kept apart from the screen state.
     */
    private val _actions = MutableLiveData<HelpAction>()
    val actions: LiveData<HelpAction> get() = _actions
    private val _state = MutableLiveData<HelpState>()
    val state: LiveData<HelpState> get() = _state
    
    @VisibleForTesting
    fun getChatBotConfiguration(hasChatBot: Boolean) {
        if (hasChatBot) {
            // Runs only when hasChatBot is true; both handlers after the block are empty, so no
            // further handling happens here.
            executeUseCase(
                {
                    _state.postValue(HelpState.ChatBotLoaded(getChatBotConfigurationUseCase(Unit)))
                },
                { },
                { }
            )
        }
    }

    @VisibleForTesting
    fun getContactInformationLocalized(faqList: List<FaqItem>) {
        executeUseCase(
            {
                val contactInformation = getContactInfoUseCase(Unit)
                _state.value = HelpState.ContentLoaded(faqList, contactInformation)
            },

            { }
        )
    }

    @VisibleForTesting
    fun buildFaqList(faqs: Array<String>) {
        // Expects an even-length array of alternating question and answer strings. For example,
        // ["Q1","A1","Q2","A2"] gives two items; an odd length makes faqs[i + 1] read past the end
        // on the last even index.
        val faqList: MutableList<FaqItem> = mutableListOf()
        // Consecutive entries form a question/answer pair
        for (i in faqs.indices) {
            if (i % 2 == 0) {
                faqList.add(FaqItem(faqs[i], faqs[i + 1]))
            }
        }
        getContactInformationLocalized(faqList)
    }

    fun openEmail(mail: String?) {
        // A null address posts nothing.
        mail?.let { _actions.postValue(HelpAction.EmailContact(mail)) }
    }

    fun callPhone(phone: String?) {
        // For example, "+34 600 11" becomes the URI "tel:+3460011" once removeSpaces has stripped
        // the spaces.
        phone?.let { _actions.postValue(HelpAction.PhoneCall((("tel:" + phone.removeSpaces()).toUri()))) }
    }

    @VisibleForTesting
    fun sendTelemetry() {
        executeUseCase(
            {
                val user = getStoredUserUseCase(Unit)
                // If there is no stored user, no screen view is tracked.
                user?.let { userBO ->
                    telemetry.trackScreen(
                        ScreenHierarchyMapper(
                            CommonScreenNames.PERFIL_AYUDA
                        ).buildHierarchy(),
                        userBO.toUserModel(),
                        createAppInfo()
                    )
                }
            }, {}
        )
    }

    /**
     * The content load, the telemetry call and the chatbot load each start here, in this order.
     */
    fun loadHelp(faqs: Array<String>, hasChatBot: Boolean) {
        buildFaqList(faqs)
        sendTelemetry()
        getChatBotConfiguration(hasChatBot)
    }

    /**
     * Spaces and the plus sign are removed, so "+34 600" gives phone=34600 in the query.
     */
    fun openWhatsApp(phone: String) = _actions.postValue(
        HelpAction.WhatsAppContact("https://api.whatsapp.com/send?phone=${phone.removeSpaces().replace("+", "")}".toUri())
    )
}
