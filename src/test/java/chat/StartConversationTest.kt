/*
 * Drives the messaging SDK's REST client directly, with no screen, against a local chat server: it
 * reads the remote configuration, fills in the pre-chat fields and accepts the terms, creates a
 * conversation whose routing attributes are those answers, and sends one text message. It then
 * reads back what the server recorded for that conversation id, so the check covers both the
 * request building and what arrived.
 */
package chat

import android.app.Application
import chatbot.ChatBotConfig
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.CoreConfiguration
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.internal.api.authorization.AuthorizationService
import com.salesforce.android.smi.network.internal.api.rest.RestService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.chat.ChatStub
import java.net.URL
import java.util.UUID

/**
 * Job 1 up to the network: the chat configuration as ChatBotLauncher builds it, the pre-chat form
 * of the remote configuration filled in (terms ticked), the conversation started with those answers
 * and a first message; the stand-in holds both.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartConversationTest {

    @Test
    fun preChatAnswersStartTheConversation() {
        // The server is stopped in the finally block, so a failed assertion or a thrown cast still
        // releases it before the next test.
        val stub = ChatStub.start(0)
        try {
            val bot = ChatBotConfig(stub.baseUrl(), "org-1", "Support_Deployment")
            // The REST client is built from the same URL, organization id and client id that
            // ChatBotConfig holds, so its calls go to this server's base URL.
            val configuration = CoreConfiguration(URL(bot.url), bot.organizationId, bot.clientId)
            val rest = RestService.create(configuration, AuthorizationService(configuration))
            // The client chooses the conversation id; the same id creates the conversation, sends
            // the message and looks up the server's record.
            val conversationId = UUID.randomUUID()
            runBlocking {
                // The cast fails the test right here if the server answers with anything other
                // than a success.
                val remote = (rest.getRemoteConfiguration() as Result.Success).data
                val fields = remote.forms.first().formFields.orEmpty()
                val terms = remote.termsAndConditions!!
                // The terms must start out invalid, so the later all-valid check proves that the
                // user's input made them valid.
                assertFalse(terms.isValid)
                fields.first { it.name == "_firstName" }.userInput = "Ana"
                fields.first { it.name == "_email" }.userInput = "ana@example.com"
                terms.userInput = "true"
                assertTrue((fields + terms).all { it.isValid })

                // The routing attributes map each form field's name to its input, so "_firstName"
                // arrives as "Ana".
                val started = rest.createConversation(conversationId, fields.associate { it.name to it.userInput })
                assertTrue(started is Result.Success)
                val sent = rest.sendMessage(conversationId, Message.StaticContentMessage(UUID.randomUUID().toString(), content = StaticContentFormat.TextFormat("Hello")))
                assertTrue(sent.toString(), sent is Result.Success)
            }
            val held = stub.conversation(conversationId.toString())
            assertEquals("Ana", held.getAsJsonObject("routingAttributes").get("_firstName").asString)
            // Only entries whose type is Message are kept; a message with no static content yields
            // null rather than failing.
            val texts = held.getAsJsonArray("conversationEntries").map { it.asJsonObject }
                .filter { it.get("entryType").asString == "Message" }
                .map { it.getAsJsonObject("entryPayload").getAsJsonObject("staticContent")?.get("text")?.asString }
            assertEquals("Hello", texts.first())
        } finally {
            stub.stop()
        }
    }
}
