package chat

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.content.FileProvider
import com.salesforce.android.smi.ui.MessagingInappActivity
import com.salesforce.android.smi.ui.UIClient
import com.salesforce.android.smi.ui.UIConfiguration
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.profile.help.MbHelpFragment
import onboarding.Onboarding
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import profile.ProfileTab
import stubs.chat.ChatStub
import java.io.File

/** The support chat as the user reaches it (profile tab -> Help -> chat button), and its Compose screens. */
object ChatScreen {

    lateinit var configuration: UIConfiguration
    val conversationId get() = configuration.conversationId.toString()

    /** Opens Help from the profile tab, taps its chat button and starts the messaging activity it asks for. */
    fun open(backend: stubs.backend.BackendStub): MessagingInappActivity {
        val profile = ProfileTab.open(backend)
        ProfileTab.clickEntry(profile, R.string.help)
        Onboarding.waitFor { (ProfileTab.shown(profile) as? MbHelpFragment)?.view != null }
        val help = ProfileTab.shown(profile) as MbHelpFragment
        click(help.requireView(), help.getString(R.string.help_chatbot).uppercase())
        val intent = shadowOf(help.requireActivity()).nextStartedActivity!!
        @Suppress("DEPRECATION")
        configuration = intent.getParcelableExtra("configuration")!!
        return Robolectric.buildActivity(MessagingInappActivity::class.java, intent).also { controller = it }.setup().get()
    }

    private var controller: org.robolectric.android.controller.ActivityController<MessagingInappActivity>? = null

    /** The screen turns: the system makes the messaging activity anew from its saved state. */
    fun recreate(): MessagingInappActivity = controller!!.recreate().get()

    /** Opens the chat and fills in and submits its pre-chat form (terms ticked): the conversation starts. */
    fun start(backend: stubs.backend.BackendStub, chat: ChatStub): MessagingInappActivity {
        val activity = open(backend)
        type(activity, "First name", "Ana")
        type(activity, "Email", "ana@example.test")
        tick(activity)
        click(activity, "Start conversation")
        Onboarding.waitFor { chat.conversation(conversationId) != null }
        return activity
    }

    /**
     * Closes the messaging screen and ends the chat's core client (event stream, sign-in) as the app does, for the
     * next test's new stand-in; then runs the main looper empty: Compose's main dispatcher posts one task at a time,
     * and a task the test's end drops leaves it waiting for good (the next test's Compose screens stay blank).
     */
    fun close() {
        controller?.let { runCatching { it.pause().stop().destroy() } }
        controller = null
        if (::configuration.isInitialized) UIClient.Factory.create(configuration).createCoreClient(Onboarding.app).destroy()
        Onboarding.waitFor { shadowOf(android.os.Looper.getMainLooper()).isIdle }
    }

    fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    /** The Compose roots of [where]: a view's, or an activity's in all its windows (its dialogs too), newest first. */
    private fun roots(where: Any): List<RootForTest> = if (where is View) listOfNotNull(root(where)) else {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        views.toList().asReversed().mapNotNull { root(it) }.filter { activityOf((it as View).context) === where }
    }

    private fun activityOf(c: Context): Context = if (c is ContextWrapper && c !is android.app.Activity) activityOf(c.baseContext) else c

    /**
     * The nodes of [where]'s Compose roots, measured and placed first: a root asks for a new layout pass by invalidating
     * its view, and Robolectric draws no view, so content that appears after the first layout (an expanded search bar's
     * results, a lazy list's new rows) is never measured, and a lazy list composes no rows, until a test lays it out.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun nodes(where: Any, merged: Boolean = true): List<SemanticsNode> =
        roots(where).onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) }

    fun SemanticsNode.words(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** What the screen shows: the texts and descriptions of its nodes ([merged] false: also those inside a node that hides them). */
    fun texts(where: Any, merged: Boolean = true): List<String> = nodes(where, merged).flatMap { it.words() }

    /** Waits (up to 20 s) until a node showing [text] appears (the [nth] of them, in the screen's order) and returns it. */
    fun node(where: Any, text: String, nth: Int = 0): SemanticsNode {
        var found: SemanticsNode? = null
        Onboarding.waitFor {
            // A text inside a row that hides it from the merged nodes (a search result) is found among the unmerged.
            found = (nodes(where) + nodes(where, merged = false)).filter { n -> n.words().any { it.contains(text) } }.distinctBy { it.id }.getOrNull(nth)
            // Not shown yet: the user scrolls the feed down to its newest entry.
            if (found == null) nodes(where).mapNotNull { it.config.getOrNull(SemanticsActions.ScrollToIndex)?.action }.forEach { it(0) }
            found != null
        }
        return found ?: throw AssertionError("no '$text' in " + texts(where))
    }

    /** The tints [text]'s node is drawn with (its modifiers' colour filters): what tells a control's states apart. */
    fun tints(where: Any, text: String): List<Any?> = node(where, text).let { nodes(where, merged = false).first { text in it.words() } }.layoutInfo.getModifierInfo()
        .mapNotNull { m -> m.modifier.javaClass.declaredFields.firstOrNull { it.name == "colorFilter" }?.apply { isAccessible = true }?.get(m.modifier) }

    /** The colour [text] is drawn in and the first opaque background behind it (its node's or a parent's), as ARGB. */
    fun colours(where: Any, text: String): Pair<Int, Int> {
        val node = node(where, text)
        val layout = mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.first()
        val behind = generateSequence(node.layoutInfo) { it.parentInfo }.flatMap { it.getModifierInfo().asReversed() }.map { it.modifier }
            .filter { it.javaClass.simpleName == "BackgroundElement" }
            .map { Color(it.javaClass.getDeclaredField("color").apply { isAccessible = true }.getLong(it).toULong()).toArgb() }
            .first { it ushr 24 == 0xFF }
        return layout.layoutInput.style.color.toArgb() to behind
    }

    fun shows(where: Any, text: String): Boolean = runCatching { node(where, text) }.isSuccess

    fun click(where: Any, text: String, nth: Int = 0) {
        var n: SemanticsNode? = node(where, text, nth)
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(5) { Onboarding.idle() }
    }

    /** Ticks the first unticked checkbox (the terms of the pre-chat form). */
    fun tick(where: Any) {
        nodes(where).first { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Off }
            .config[SemanticsActions.OnClick].action!!.invoke()
        repeat(3) { Onboarding.idle() }
    }

    /**
     * Picks a file through the input bar's attachment menu ([source]: "Photo library" or "Document"): the picker the app
     * starts answers with a content URI of the app's file provider, whose stream holds [bytes] as the picker app's would
     * ([more] names: further files picked at once, each with the same bytes).
     */
    fun attach(activity: MessagingInappActivity, source: String, name: String, bytes: ByteArray, more: List<String> = emptyList()) {
        click(activity, "Add attachment")
        click(activity, source)
        val picker = shadowOf(activity).nextStartedActivityForResult!!
        val uris = (listOf(name) + more).map { FileProvider.getUriForFile(activity, activity.packageName + ".com.salesforce.android.smi.ui", File(activity.cacheDir, it)) }
        uris.forEach { uri -> shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() } }
        val result = Intent().setData(uris[0])
        if (more.isNotEmpty()) result.clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result)
        repeat(3) { Onboarding.idle() }
    }

    /** Types [text] into the message field and taps send. */
    fun send(where: Any, text: String) {
        type(where, "Type a message", text)
        click(where, "Send message")
    }

    fun type(where: Any, label: String, text: String) {
        val label = node(where, label)
        // The field itself, or (a label standing apart) the first field after its label.
        val field = nodes(where).dropWhile { it.id != label.id }.first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        repeat(3) { Onboarding.idle() }
    }
}
