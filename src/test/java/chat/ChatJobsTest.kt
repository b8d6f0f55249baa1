package chat

import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendStub
import stubs.chat.ChatStub

/** The support chat's jobs, each from the profile tab's Help screen through the messaging screens to the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class ChatJobsTest {

    private lateinit var backend: BackendStub
    private lateinit var chat: ChatStub

    @Before fun start() { backend = BackendStub.start(); chat = ChatStub.start() }
    @After fun stop() { ChatScreen.close(); chat.stop(); backend.stop() }

    /** Job 1: the pre-chat form (names, terms ticked) starts the conversation with those answers; the feed opens. */
    @Test
    fun preChatFormStartsConversation() {
        val activity = ChatScreen.start(backend, chat)
        val held = chat.conversation(ChatScreen.conversationId)!!
        val answers = held.getAsJsonObject("routingAttributes")
        assertEquals("Ana" to "ana@example.test", answers.get("_firstName").asString to answers.get("_email").asString)
        assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "Send message"))
    }
}
