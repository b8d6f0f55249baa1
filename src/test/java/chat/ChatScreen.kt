package chat

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import com.salesforce.android.smi.ui.MessagingInappActivity
import com.salesforce.android.smi.ui.UIConfiguration
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.profile.help.MbHelpFragment
import onboarding.Onboarding
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import profile.ProfileTab
import stubs.chat.ChatStub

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
        return Robolectric.buildActivity(MessagingInappActivity::class.java, intent).setup().get()
    }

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

    fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun rootOf(where: Any): RootForTest =
        root(if (where is Activity) where.window.decorView else where as View) ?: throw AssertionError("no Compose content")

    fun nodes(where: Any): List<SemanticsNode> = rootOf(where).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    fun SemanticsNode.words(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** What the screen shows: the texts and descriptions of its nodes. */
    fun texts(where: Any): List<String> = nodes(where).flatMap { it.words() }

    /** Waits (up to 20 s) until a node showing [text] appears and returns it. */
    fun node(where: Any, text: String): SemanticsNode {
        var found: SemanticsNode? = null
        Onboarding.waitFor { found = nodes(where).firstOrNull { n -> n.words().any { it.contains(text) } }; found != null }
        return found ?: throw AssertionError("no '$text' in " + texts(where))
    }

    fun shows(where: Any, text: String): Boolean = Onboarding.waitFor { texts(where).any { it.contains(text) } }

    fun click(where: Any, text: String) {
        var n: SemanticsNode? = node(where, text)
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

    fun type(where: Any, label: String, text: String) {
        node(where, label).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        repeat(3) { Onboarding.idle() }
    }
}
