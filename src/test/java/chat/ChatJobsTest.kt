package chat

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import stubs.backend.BackendStub
import stubs.chat.ChatStub
import testing.UserTap
import java.io.ByteArrayOutputStream

/** The support chat's jobs, each from the profile tab's Help screen through the messaging screens to the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1500dp")
class ChatJobsTest {

    private lateinit var backend: BackendStub
    private lateinit var chat: ChatStub

    @Before fun start() { backend = BackendStub.start(); chat = ChatStub.start() }
    @After fun stop() { ChatScreen.close(); chat.stop(); backend.stop() }

    /** Job 1: the pre-chat form (names, terms ticked) starts the conversation with those answers; the feed opens. A required field left empty shows its error. */
    @Test
    fun preChatFormStartsConversation() {
        val activity = ChatScreen.open(backend)
        ChatScreen.type(activity, "First name", "Ana")
        ChatScreen.tick(activity)
        ChatScreen.click(activity, "Start conversation")
        assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "This field is required"))
        ChatScreen.type(activity, "Email", "ana@example.test")
        ChatScreen.click(activity, "Start conversation")
        Onboarding.waitFor { chat.conversation(ChatScreen.conversationId) != null }
        val held = chat.conversation(ChatScreen.conversationId)!!
        val answers = held.getAsJsonObject("routingAttributes")
        assertEquals("Ana" to "ana@example.test", answers.get("_firstName").asString to answers.get("_email").asString)
        assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "Send message"))
    }

    /** Job 2: a message shows in the feed with its delivery state; a failed one offers retry, which sends it. */
    @Test
    fun sendMessageAndRetry() {
        val activity = ChatScreen.start(backend, chat)
        val idle = ChatScreen.tints(activity, "Send message") // Send with nothing to send looks apart from Send with text
        ChatScreen.send(activity, "My video stops")
        assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "Read - "))
        ChatScreen.type(activity, "Type a message", "Still there?")
        assertNotEquals(idle, ChatScreen.tints(activity, "Send message"))
        chat.failNextSends(1)
        ChatScreen.click(activity, "Send message")
        assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "Failed"))
        ChatScreen.click(activity, "Still there?")
        ChatScreen.click(activity, "Try again")
        Onboarding.waitFor { messages().contains("Still there?") }
        assertEquals(listOf("My video stops", "Still there?"), messages())
    }

    /** Job 4: the form the bot sends opens from the feed; its answers (a topic picked, details typed) reach the stand-in. */
    @Test
    fun answerFormInChat() {
        val activity = ChatScreen.start(backend, chat)
        ChatScreen.send(activity, "Hello")
        ChatScreen.click(activity, "Tell us about your issue")
        ChatScreen.click(activity, "Video playback")
        ChatScreen.click(activity, "Next")
        ChatScreen.type(activity, "Tell us more", "It freezes at half time")
        ChatScreen.click(activity, "Submit")
        assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "Thanks, we got your answers"))
        val answers = entries().first { it.getAsJsonObject("entryPayload").has("formResponse") }.toString()
        assertTrue(answers, answers.contains("video") && answers.contains("It freezes at half time"))
    }

    /**
     * Job 3: images picked in the input bar reach the stand-in, the first showing once while it uploads, the second and
     * third picked and sent while the first uploads (their read states kept when the receipts come before the answer);
     * each bubble opens its own image in the viewer, and the oldest is saved to Pictures.
     */
    @Test
    fun sendAttachmentsAndOpenThem() {
        val activity = ChatScreen.start(backend, chat)
        val images = listOf("goal", "save", "corner").map { "$it picture".toByteArray() }
        chat.answerFilesAfter(3_000) // the first upload's answer comes after the bot's reply
        images.forEachIndexed { i, image ->
            ChatScreen.attach(activity, "Photo library", "picture$i.png", image)
            assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "Remove attachment"))
            ChatScreen.click(activity, "Send message")
            if (i == 0) { // the bot's reply follows the stand-in's entry of the picture in the event stream: one bubble
                assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "an agent will be with you shortly"))
                assertEquals(ChatScreen.texts(activity).toString(), 1, ChatScreen.texts(activity).count { it.startsWith("You said") })
                chat.answerFilesAfter(1_000) // the receipts come first: each answer, a second later, keeps them
            }
        }
        Onboarding.waitFor { ChatScreen.texts(activity).count { it.startsWith("Read - ") } == 3 }
        assertEquals(ChatScreen.texts(activity).toString(), 3, ChatScreen.texts(activity).count { it.startsWith("Read - ") })
        assertEquals(images.map { String(it) }, sentFiles().map { String(chat.file(ChatScreen.conversationId, it)) })
        // The feed's bubbles and the viewer's pages both run newest first: the oldest bubble opens page 2.
        for (i in 0..2) {
            ChatScreen.click(activity, "You said", nth = i)
            assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "image/png $i"))
            if (i < 2) ChatScreen.click(activity, "Back")
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val saved = ByteArrayOutputStream() // the media store's first new image (Robolectric numbers inserts from 1)
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/1"), saved)
        ChatScreen.click(activity, "Save file")
        Onboarding.waitFor { saved.size() > 0 }
        assertArrayEquals(images[0], saved.toByteArray())
    }

    /** Job 3: with three pictures held, four documents picked at once fill only the two slots left of five. */
    @Test
    fun pickedDocumentsKeptToFreeSlots() {
        val activity = ChatScreen.start(backend, chat)
        repeat(3) { ChatScreen.attach(activity, "Photo library", "picture$it.png", "picture".toByteArray()) }
        ChatScreen.attach(activity, "Document", "a.pdf", "%PDF".toByteArray(), more = listOf("b.pdf", "c.pdf", "d.pdf"))
        repeat(5) { ChatScreen.click(activity, "Remove attachment") } // the row shows a few at a time: five removals empty it
        assertTrue(ChatScreen.texts(activity).toString(), "Remove attachment" !in ChatScreen.texts(activity))
    }

    /** Job 6: the input bar's Camera asks for the camera; allowed, the camera app takes the photo, which is sent. */
    @Test
    fun cameraPhotoSent() {
        val activity = ChatScreen.start(backend, chat)
        ChatScreen.click(activity, "Add attachment")
        ChatScreen.click(activity, "Camera")
        testing.UserTap.allow(activity)
        Onboarding.waitFor { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val camera = shadowOf(activity).nextStartedActivityForResult!!
        @Suppress("DEPRECATION") val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        activity.contentResolver.openOutputStream(photo)!!.write("camera picture".toByteArray()) // as the camera app writes it
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        assertTrue(ChatScreen.texts(activity).toString(), ChatScreen.shows(activity, "Remove attachment"))
        ChatScreen.click(activity, "Send message")
        Onboarding.waitFor { sentFiles().isNotEmpty() }
        assertEquals("camera picture", String(chat.file(ChatScreen.conversationId, sentFiles()[0])))
    }

    /** Job 6: the screen turns while the camera app takes the photo; the photo still comes back attached. */
    @Test
    fun cameraPhotoKeptWhenScreenTurns() {
        val activity = ChatScreen.start(backend, chat)
        ChatScreen.click(activity, "Add attachment")
        ChatScreen.click(activity, "Camera")
        testing.UserTap.allow(activity)
        Onboarding.waitFor { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val camera = shadowOf(activity).nextStartedActivityForResult!!
        val turned = ChatScreen.recreate()
        shadowOf(turned).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, Intent())
        assertTrue(ChatScreen.texts(turned).toString(), ChatScreen.shows(turned, "Remove attachment"))
    }

    /** Job 5: the options screen's search finds a message (picking it goes back to the feed); the transcript downloads and is shared. */
    @Test
    fun searchAndTranscript() {
        val activity = ChatScreen.start(backend, chat)
        ChatScreen.send(activity, "My video stops")
        ChatScreen.send(activity, "Where is the replay?")
        ChatScreen.click(activity, "Options")
        ChatScreen.click(activity, "Search messages")
        ChatScreen.type(activity, "Search messages", "REPLAY")
        Onboarding.waitFor { "Where is the replay?" in ChatScreen.texts(activity, merged = false) }
        val results = ChatScreen.texts(activity, merged = false)
        assertTrue(results.toString(), "Where is the replay?" in results && "My video stops" !in results)
        assertTrue(ChatScreen.texts(activity).toString(), "Where is the replay?" in ChatScreen.texts(activity)) // read out by a screen reader
        ChatScreen.colours(activity, "Where is the replay?").let { (text, panel) -> UserTap.assertReads(text, panel, "search result") }
        ChatScreen.click(activity, "Where is the replay?")
        Onboarding.waitFor { "Search results" !in ChatScreen.texts(activity) } // back in the feed
        ChatScreen.click(activity, "Options")
        ChatScreen.click(activity, "View transcript")
        // Once downloaded, the viewer offers the transcript for sharing: the system's chooser for the PDF it got.
        Onboarding.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity!!
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND, "application/pdf"), listOf(chooser.action, send.action, send.type))
        // Read, not closed: closing a file descriptor under Robolectric needs java.io opened to it.
        @Suppress("DEPRECATION") val pdf = activity.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!
        val text = String(pdf.readBytes(), Charsets.ISO_8859_1)
        assertTrue(text, text.startsWith("%PDF") && text.contains("Ana: Where is the replay?"))
    }

    /** The device's network drops and comes back: the feed's back-online banner reads on its own colour. */
    @Test
    fun backOnlineBannerReads() {
        val activity = ChatScreen.start(backend, chat)
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!); it.onAvailable(connectivity.activeNetwork!!) }
        Onboarding.idle()
        ChatScreen.colours(activity, "Back online").let { (text, banner) -> UserTap.assertReads(text, banner, "back-online banner") }
    }

    /** The ids of the files the stand-in holds, oldest first. */
    private fun sentFiles() = entries().mapNotNull { it.getAsJsonObject("entryPayload").getAsJsonObject("staticContent")?.getAsJsonArray("attachments") }
        .map { it[0].asJsonObject.get("id").asString }

    private fun entries() = chat.conversation(ChatScreen.conversationId)!!.getAsJsonArray("conversationEntries").map { it.asJsonObject }

    /** The texts of the user's messages the stand-in holds, oldest first. */
    private fun messages() = entries().filter { it.get("entryType").asString == "Message" && it.getAsJsonObject("sender").get("role").asString == "EndUser" }
        .mapNotNull { it.getAsJsonObject("entryPayload").getAsJsonObject("staticContent")?.get("text")?.asString }
}
