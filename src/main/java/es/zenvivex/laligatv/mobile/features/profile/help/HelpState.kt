/*
 * Results the help screen renders: FAQ items with localized contact details, or a chatbot
 * configuration.
 */
package es.zenvivex.laligatv.mobile.features.profile.help

import app.model.ContactInfoLocalized
import chatbot.ChatBotConfig
import app.faq.FaqItem

internal sealed class HelpState {
    class ContentLoaded(val listFaq: List<FaqItem>, val contactInformation: ContactInfoLocalized) : HelpState()
    class ChatBotLoaded(val chatBotBO: ChatBotConfig) : HelpState()
}
