package chat

import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStub
import stubs.chat.ChatStub

/** The support chat's jobs, each from the profile tab's Help screen through the messaging screens to the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    private lateinit var backend: BackendStub
    private lateinit var chat: ChatStub

    @Before fun start() { backend = BackendStub.start(); chat = ChatStub.start() }
    @After fun stop() { chat.stop(); backend.stop() }

    /** Job 1: the pre-chat form (names, terms ticked) starts the conversation with those answers; the feed opens. */
    @Test
    fun preChatFormStartsConversation() {
        val activity = ChatScreen.open(backend)
        assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "Tell us a little about yourself"))
        ChatScreen.type(activity, "First name", "Ana")
        ChatScreen.type(activity, "Email", "ana@example.test")
        ChatScreen.tick(activity)
        ChatScreen.click(activity, "Start conversation")
        Onboarding.waitFor { chat.conversation(ChatScreen.conversationId) != null }
        val held = chat.conversation(ChatScreen.conversationId)!!
        assertEquals("ana@example.test", held.getAsJsonObject("routingAttributes").get("_email").asString)
        assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "Send message"))
    }
}
