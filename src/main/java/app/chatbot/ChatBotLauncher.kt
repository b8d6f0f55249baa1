/*
 * Builds a chat UI configuration from the given settings once, at construction, and opens the chat
 * screen on request. Any exception while building, such as a malformed URL, leaves configured
 * false. In that case launch does nothing.
 */
package app.chatbot

import android.content.Context
import chatbot.ChatBotConfig
import com.salesforce.android.smi.core.CoreConfiguration
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import java.net.URL
import java.util.UUID

class ChatBotLauncher(chatBotBO: ChatBotConfig)
{
    var configured = false

    private lateinit var config: UIConfiguration

    init {
        try {
            val coreConfiguration = CoreConfiguration(
                URL(chatBotBO.url),
                chatBotBO.organizationId,
                chatBotBO.clientId
            )

            // Each launcher instance gets its own new random UUID.
            config = UIConfiguration(coreConfiguration, UUID.randomUUID())
            configured = true
        } catch(e : Exception)
        {
            configured = false
        }
    }

    fun launch(context: Context) {
        if(configured) {
            UIClient.Factory.create(config).launch(context)
        }
    }
}
