/*
 * Builds sample conversation data for UI previews: participants, a conversation, text, form,
 * carousel and routing entries, form fields, terms text and a paged feed flow. createMessageEntry
 * wraps a Message in a MessagePayload and passes it to createPayloadEntry, which builds the
 * CoreConversationEntry with a default sender. createEntries calls createMessageEntry once per
 * index, and entriesPagingDataFlow turns such a list into a single-page PagingData flow. Object
 * properties initialize in declaration order on first access, so values that read other properties
 * must stay below them. Many values come from UUID.randomUUID, Date and Random, so ids, timestamps
 * and sender sides change from run to run.
 */
package com.salesforce.android.smi.ui.internal.common.preview

import androidx.paging.PagingData
import androidx.paging.insertSeparators

import com.salesforce.android.smi.network.data.domain.conversation.CoreConversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message.ChoicesMessage
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message.FormMessage
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message.StaticContentMessage
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.RoutingType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem.TypedOptionItem.TitleOptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem.DefaultTitleItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem.TitleImageItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem.TitleItemWithInteractions
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.participant.Participant
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoLabels
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceList
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListField
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListValue
import com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions.TermsAndConditions

import app.res.ChatFeedEntry

import model.ConversationFeedItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import kotlin.random.Random

import java.util.Date
import java.util.UUID

/**
 * Test data used for screen previews
 */
object PreviewTestData {
    /**
     * All six participants share the subject "sub1"; only the last one, the EndUser, is local, and
     * the other five are Agent or Chatbot participants.
     */
    val participants: List<CoreParticipant> = listOf(
        CoreParticipant(subject = "sub1", isLocal = false, role = "Agent", displayName = "Bob One"),
        CoreParticipant(subject = "sub1", isLocal = false, role = "Chatbot", displayName = "Chatbot Two"),
        CoreParticipant(subject = "sub1", isLocal = false, role = "Agent", displayName = "Alice Three"),
        CoreParticipant(subject = "sub1", isLocal = false, role = "Agent", displayName = "Jane Four"),
        CoreParticipant(subject = "sub1", isLocal = false, role = "Agent", displayName = "Joe Five"),
        CoreParticipant(subject = "sub1", isLocal = true, role = "EndUser", displayName = "John Doe")
    )

    /**
     * Gets a new random identifier each time the object is initialized; it reads participants, so
     * it must stay declared after that list, or it would see null during initialization.
     */
    val conversation: CoreConversation = CoreConversation(
        identifier = UUID.randomUUID(),
        developerName = "devName",
        participantList = participants,
    )

    /**
     * Uses the default size of 20 and reads no object properties, so it does not depend on
     * declaration order.
     */
    val entries: List<CoreConversationEntry> = createEntries()

    /**
     * All defaults apply: a non-local, Sent text message reading "Hello world! Hello New Line!",
     * stamped with the time the object was initialized.
     */
    val textEntry: ConversationEntry = createMessageEntry()

    /**
     * A form message with a title, a message line and three input sections, because the range 0..2
     * includes both ends.
     */
    val formEntry: ConversationEntry = run {
        createMessageEntry(
            abstractMessage = FormMessage(
                id = UUID.randomUUID().toString(),
                content = FormFormat.InputsFormat(
                    formTitle = DefaultTitleItem(
                        title = "Test Title"
                    ),
                    message = DefaultTitleItem(
                        title = "Test Message"
                    ),
                    sections = (0..2).map {
                        // Each section holds one multiline text input whose id is the section
                        // index as a string, so the ids are "0", "1" and "2".
                        InputSection.SingleInputSection(
                            input = Input.TextInput(
                                id = it.toString(),
                                label = DefaultTitleItem(title = "title"),
                                textInputType = Input.TextInput.TextInputType.Multiline
                            )
                        )
                    }
                )
            )
        )
    }

    /**
     * A carousel of three cards with three options each, built from long strings to exercise text
     * wrapping; the imageId field is filled with text as well.
     */
    val carouselEntry: ConversationEntry = run {
        createMessageEntry(
            abstractMessage = ChoicesMessage(
                id = UUID.randomUUID().toString(),
                content = ChoicesFormat.CarouselFormat(
                    List(3) {
                        // Option ids are "optionId0" to "optionId2" in every card, so they are
                        // unique only within one card, and no option has a parent entry id.
                        TitleItemWithInteractions(
                            titleItem = TitleImageItem(
                                title =
                                "test this long title to see how it fits",
                                subTitle =
                                "Test this long line to see if the layout " +
                                    "wraps correctly or is out of bounds",
                                imageId =
                                "Test this long long long long long long " +
                                    "long long" +
                                    "line to see if the layout wraps correctly or is out of bounds"
                            ),
                            optionItemList = List(3) { optionIndex ->
                                TitleOptionItem(
                                    optionId = "optionId$optionIndex",
                                    parentEntryId = null,
                                    titleItem = DefaultTitleItem(
                                        title = "Test this long selection option to test how it fits"
                                    )
                                )
                            }
                        )
                    },
                    emptyList()
                )
            )
        )
    }

    /**
     * A successful initial routing result with an empty failure reason; it is identical to
     * transferEntry apart from the routing type.
     */
    val routingEntry: CoreConversationEntry = run {
        createPayloadEntry(
            payload = EntryPayload.RoutingResultPayload(
                id = "id",
                recordId = "recordId",
                failureType = RoutingFailureType.None,
                routingType = RoutingType.Initial,
                failureReason = "",
                estimatedWaitTime = EstimatedWaitTime(true, 999)
            )
        )
    }

    /**
     * The same routing result as routingEntry but with RoutingType.Transfer, so the two differ
     * only in that value.
     */
    val transferEntry: CoreConversationEntry = run {
        createPayloadEntry(
            payload = EntryPayload.RoutingResultPayload(
                id = "id",
                recordId = "recordId",
                failureType = RoutingFailureType.None,
                routingType = RoutingType.Transfer,
                failureReason = "",
                estimatedWaitTime = EstimatedWaitTime(true, 999)
            )
        )
    }

    /**
     * trimIndent strips the shared leading indentation and the blank first and last lines, so the
     * result is four lines joined by newlines, and any trailing spaces on those lines are kept.
     */
    val loremIpsumText: String =
        """
        Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim 
        ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in 
        reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, 
        sunt in culpa qui officia deserunt mollit anim id est laborum.
        """.trimIndent()

    /**
     * An optional email text input limited to 10 characters; apply sets its value to empty after
     * construction, since value is not a constructor argument here.
     */
    val textInput: Input.TextInput = Input.TextInput(id = "id1", label = DefaultTitleItem(title = "fake title"), required = false, placeholder = "fake placeholder", prefixText = "fake prefix", maximumCharacterCount = 10, textContentType = Input.TextInput.TextContentType.EmailAddress).apply { value = "" }

    /**
     * An anonymous ChoiceListField with three values, where only the first one passes true as its
     * fourth argument. choiceList reads choiceListId, so choiceListId must stay declared above it.
     * userInput starts as the non-empty "None", so validate() returns DorveNoErrorType.None from
     * the start.
     */
    val choiceListField: ChoiceListField = object : ChoiceListField {
        override var isHidden: Boolean = false
        override val choiceListId: String = "Example Choice"
        override var choiceList: ChoiceList = ChoiceList(
            choiceListId = choiceListId,
            choiceListValues = listOf(
                ChoiceListValue(0, "value1", "value1", true, "Choice 1"),
                ChoiceListValue(1, "value2", "value2", false, "Choice 2"),
                ChoiceListValue(2, "value3", "value3", false, "Choice 3")
            )
        )
        override val name: String = "Example Choice"
        override val order: Int = 1
        override val labels: DorveNoLabels = DorveNoLabels(display = "Example Choice")
        override val type: DorveNoFieldType = DorveNoFieldType.ChoiceList
        override val required: Boolean = true
        override val maxLength: Int = 25
        override var userInput: String = "None"
        override var errorType: DorveNoErrorType = DorveNoErrorType.None
        override var isEditable: Boolean = true

        // Recomputed on every read from validate() and not from the stored errorType, so it tracks
        // userInput changes even when errorType is never updated.
        override val isValid: Boolean
            get() = validate() == DorveNoErrorType.None

        // Only an empty string fails a required field: "" gives RequiredField, while " " or "None"
        // gives None. The result is returned but never written to errorType.
        override fun validate(): DorveNoErrorType {
            return if (required && userInput.isEmpty()) {
                DorveNoErrorType.RequiredField
            } else {
                DorveNoErrorType.None
            }
        }
    }

    /**
     * Has the same shape and rules as choiceListField, but userInput starts empty while required
     * is true, so validate() returns RequiredField and isValid is false until text is entered.
     */
    val dorveNoField: DorveNoField = object : DorveNoField {
        override var isHidden: Boolean = false
        override val name: String = "Name"
        override val order: Int = 1
        override val labels: DorveNoLabels = DorveNoLabels(display = "Display")
        override val type: DorveNoFieldType = DorveNoFieldType.Text
        override val required: Boolean = true
        override val maxLength: Int = 25
        override var userInput: String = ""
        override var errorType: DorveNoErrorType = DorveNoErrorType.None
        override var isEditable: Boolean = true

        override val isValid: Boolean
            get() = validate() == DorveNoErrorType.None

        override fun validate(): DorveNoErrorType {
            return if (required && userInput.isEmpty()) {
                DorveNoErrorType.RequiredField
            } else {
                DorveNoErrorType.None
            }
        }
    }

    /**
     * Passes two true flags and a label written with Markdown-style link syntax holding two links.
     */
    val termsAndConditions: TermsAndConditions = TermsAndConditions(
        true,
        true,
        "You agree to the [Privacy Policy](https://www.privacy-policy.example) and [Terms of Use](https://www.google.com)"
    )

    /**
     * Default arguments are evaluated in order, so the default abstractMessage uses the text
     * argument; when a caller passes abstractMessage, text is ignored. The MessagePayload gets its
     * own random id, separate from the message's id.
     */
    fun createMessageEntry(
        text: String = "Hello world! Hello New Line!",
        timestamp: Long = Date().time,
        isLocal: Boolean = false,
        status: ConversationEntryStatus = ConversationEntryStatus.Sent,
        abstractMessage: Message = StaticContentMessage(
            id = UUID.randomUUID().toString(),
            content = StaticContentFormat.TextFormat(
                text = text
            )
        )
    ): CoreConversationEntry = createPayloadEntry(
        timestamp = timestamp,
        isLocal = isLocal,
        status = status,
        payload = EntryPayload.MessagePayload(
            id = UUID.randomUUID().toString(),
            content = abstractMessage
        )
    )

    /**
     * The default sender takes its isLocal from the isLocal argument, so one flag sets both the
     * sender's side and what is passed on. Every entry gets the entryId "John Doe", a fresh random
     * conversationId unrelated to conversation, and the entry type Message, even when the payload
     * is a routing result.
     */
    fun createPayloadEntry(
        timestamp: Long = Date().time,
        isLocal: Boolean = false,
        status: ConversationEntryStatus = ConversationEntryStatus.Sent,
        payload: EntryPayload,
        sender: Participant = CoreParticipant(
            subject = "sub",
            isLocal = isLocal,
            role = "Agent",
            displayName = "John Doe"
        )
    ): CoreConversationEntry = CoreConversationEntry(
        entryId = "John Doe",
        conversationId = UUID.randomUUID(),
        sender = sender,
        payload = payload,
        entryType = ConversationEntryType.Message,
        timestamp = timestamp,
        status = status
    )

    /**
     * Timestamps are Date().time read separately for each element plus the index, so they strictly
     * increase; for example, if the clock reads 1000 throughout, they run from 1000 to 1019.
     * isLocal is random for each entry, and a size of 0 gives an empty list.
     */
    fun createEntries(size: Int = 20): List<CoreConversationEntry> = List(size) { index ->
        createMessageEntry(
            timestamp = Date().time + index,
            isLocal = Random.nextBoolean()
        )
    }

    /**
     * Wraps each entry in a ConversationFeedItem.Entry and emits them as one PagingData through
     * flowOf, so collectors receive exactly one value. The map step works only by mutating
     * displaySeparator on the existing items.
     */
    fun entriesPagingDataFlow(entries: List<CoreConversationEntry>): Flow<PagingData<ChatFeedEntry>> =
        flowOf(PagingData.from(entries.map { ConversationFeedItem.Entry(conversationEntry = it) }))
            .map { pagingData ->
                // No separator items are inserted; an entry is only flagged when its content type
                // differs from the one before it.
                pagingData.insertSeparators<ConversationFeedItem.Entry, ChatFeedEntry> { before, after ->
                    if (after != null) {
                        // For the first item, before is null, so its content type is compared
                        // against null. For example, content types A, A, B give true, false, true.
                        after.displaySeparator = after.contentType != before?.contentType
                    }
                    // Returning null for every pair makes insertSeparators add nothing, so the
                    // item count stays equal to the input size.
                    null
                }
            }

    /**
     * A property may share its name with the function in Kotlin. It reads entries, which is
     * declared earlier in the object, so entries is already set when this runs.
     */
    val entriesPagingDataFlow: Flow<PagingData<ChatFeedEntry>> =
        entriesPagingDataFlow(entries)
}
