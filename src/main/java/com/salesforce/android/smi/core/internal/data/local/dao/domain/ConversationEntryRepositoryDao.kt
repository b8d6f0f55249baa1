/*
 * Persists conversation entries and their payload-specific child rows into the Room-backed
 * CoreDatabase, and exposes paged reads and status and error updates. save runs in one
 * transaction. It updates the conversation's participants through ConversationRepositoryDao and
 * can move the inbound watermark. It then inserts the entry row and its sender link, and finally
 * sends the payload through saveRelated to saveMessage, saveParticipantChanged, saveRoutingResult,
 * saveRoutingWorkResult or saveUnknownEntry. Throughout, parent rows are written before child rows
 * that need a generated id (section ids, input value ids, carousel item ids, entries ids).
 * Instances come only from the companion create, because the constructor is private.
 */
package com.salesforce.android.smi.core.internal.data.local.dao.domain

import androidx.paging.PagingSource
import androidx.room.withTransaction
import com.salesforce.android.smi.core.internal.data.local.CoreDatabase
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseConversationEntryParticipantCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseFormOptionItemCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseFormOptionItemSelectionCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseItemWithInteractionsCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseOptionItemCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingResult
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseRoutingWorkResult
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseUnknownEntry
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseCarousel
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.DatabaseItemWithInteractions
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.input.DatabaseInput
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.component.form.response.DatabaseFormResponse
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseEntriesParticipantCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseParticipantMenu
import com.salesforce.android.smi.core.internal.data.mapper.toDatabaseConversationEntry
import com.salesforce.android.smi.core.internal.data.mapper.toDatabase
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.carouselImagesToDatabaseAttachments
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseAttachmentList
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseRichLink
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseInput
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseOptionItems
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseFormInputs
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseFormResponse
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseSingleInputSection
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseInputValue
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseFormError
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseRecordResult
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toDatabaseOptionItemList
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.internal.data.domain.webview.MutableTemplatedWebView
import entriesmapper.toDatabaseEntries
import data.local.conversation.ConversationEntryWithRelated
import messagemapper.toDatabaseMessage
import webviewmapper.toDatabaseWebView
import java.util.UUID

internal class ConversationEntryRepositoryDao private constructor(
    private val database: CoreDatabase,
    private val conversationRepositoryDao: ConversationRepositoryDao,
) {
    /**
     * Builds the participants an entry brings into its conversation. The sender comes first, with
     * its display name replaced by the entry's senderDisplayName. Each participant of a
     * ParticipantChangedPayload follows, carrying that change's own displayName. For example, a
     * participant-changed entry with two changes yields three participants, and any other payload
     * yields only the sender.
     */
    private fun ConversationEntry.participants(): List<CoreParticipant> {
        // The sender must be a CoreParticipant here, since a failed cast throws ClassCastException
        // and the enclosing save transaction then rolls back.
        val mainParticipant = (this.sender as CoreParticipant).copy(
            displayName = this.senderDisplayName
        )
        // The safe cast turns non-participant-change payloads into null, and orEmpty then makes
        // that an empty list rather than null.
        val relatedParticipants = (payload as? EntryPayload.ParticipantChangedPayload)
            ?.entries
            ?.map { entry ->
                entry.participant.copy(displayName = entry.displayName)
            }.orEmpty()

        // The sender stays at index 0 and may appear twice if it is also listed in the payload; no
        // deduplication happens here.
        return listOf(mainParticipant) + relatedParticipants
    }

    /**
     * Reads are delegated to the entry DAO; the returned PagingSource loads pages of entries with
     * their related rows for one conversation on demand.
     */
    fun readEntries(conversationId: UUID): PagingSource<Int, ConversationEntryWithRelated> {
        return database.conversationEntryDao().readPagedList(conversationId)
    }

    /**
     * @return the id of conversation entry that is saved
     */
    suspend fun save(
        entry: ConversationEntry,
        isSent: Boolean,
        onSaved: suspend () -> Unit,
    ) = database.withTransaction {

        // save conversation related data
        conversationRepositoryDao.updateDorveNoFields(
            conversationId = entry.conversationId,
            participants = entry.participants()
        )
        // Only CoreConversationEntry is passed to updateInboundWatermarkFor; other
        // ConversationEntry types leave the watermark untouched.
        if (entry is CoreConversationEntry) {
            conversationRepositoryDao.updateInboundWatermarkFor(entry.conversationId, entry)
        }

        // save mutually independent conversation entry data
        database.conversationEntryDao().insertEntry(entry.toDatabaseConversationEntry(isSent))
        // Links the entry to its sender by the sender's subject, which also serves as the
        // participant key in saveParticipantChanged.
        database.conversationEntryParticipantCrossRefDao().save(
            DatabaseConversationEntryParticipantCrossRef(
                conversationEntryId = entry.entryId,
                participantId = entry.sender.subject
            )
        )

        // save conversation entry related data
        saveRelated(entry.entryId, entry.payload)
        // onSaved runs inside the transaction after every row is written, so an exception from it
        // rolls back the whole entry save.
        onSaved()

        // The entry id becomes the result of withTransaction and therefore of save.
        return@withTransaction entry.entryId
    }

    /**
     * Writes one form input under an already saved section, then any option items it carries,
     * using the section id as their parent key.
     */
    suspend fun saveFormInput(sectionId: Long, input: Input) {
        val databaseInput = input.toDatabaseInput(sectionId)

        // The branch follows the mapped database type; mapped types outside these three write no
        // input row here.
        when (databaseInput) {
            is DatabaseInput.DatabaseSelectInput -> database.selectInputDao().save(databaseInput)
            is DatabaseInput.DatabaseDatePickerInput -> database.datePickerInputDao().save(databaseInput)
            is DatabaseInput.DatabaseTextInput -> database.textInputDao().save(databaseInput)
            else -> Unit // DatabaseOptionItems is saved below based on type, not here.
        }

        // Only SelectInput and OptionPickerInput carry option items. Other inputs, or a null item
        // list, return early after the input row.
        val inputOptions = when (input) {
            is Input.SelectInput -> input.optionItems
            is Input.OptionPickerInput -> input.optionItems
            else -> null // Unsupported. No option items
        } ?: return

        // The cross-ref is created first so that its parentSectionId becomes the parent id of the
        // option items, which gives both the same key.
        val crossRefItem = DatabaseFormOptionItemCrossRef(parentSectionId = sectionId)
        database.optionItemDao().saveAll(
            inputOptions.toDatabaseOptionItems(parentId = crossRefItem.parentSectionId)
        )
        // The cross-ref row is saved after the option items it points to.
        database.formOptionItemCrossRefDao().save(crossRefItem)
    }

    /**
     * Saves the message row first, then exactly one group of content rows chosen by the content's
     * format, each keyed by the entry id.
     */
    suspend fun saveMessage(entryId: String, message: EntryPayload.MessagePayload) {
        database.messageDao().save(toDatabaseMessage(entryId, message))

        // when takes the first matching branch, so carousel content goes to saveCarousel and never
        // reaches the general ChoicesFormat branch below.
        when (val format = message.abstractMessage.content) {
            is ChoicesFormat.CarouselFormat -> saveCarousel(entryId, format)

            is ChoicesFormat -> {
                // Plain choice lists store their option items directly under the message id,
                // tagged with the format type so different choice layouts stay distinguishable.
                database.optionItemDao().saveAll(
                    toDatabaseOptionItemList(entryId, format.optionItems, format.formatType)
                )
            }

            is ChoicesResponseFormat.ChoicesResponseSelectionsFormat -> {
                // A choice response stores only message-to-option links by optionId, with no
                // option item rows, so the chosen options are referenced rather than copied.
                database.optionItemCrossRefDao().saveAll(
                    format.selectedOptions.map {
                        DatabaseOptionItemCrossRef(
                            messageId = entryId,
                            optionId = it.optionId
                        )
                    }
                )
            }

            is StaticContentFormat.AttachmentsFormat -> {
                // All attachments of the message are mapped and written in one saveAll call.
                database.attachmentDao().saveAll(
                    toDatabaseAttachmentList(entryId, format.attachments)
                )
            }

            is StaticContentFormat.RichLinkFormat -> {
                // A rich link is stored as a single row built from its image and link item.
                database.richLinkDao().save(
                    toDatabaseRichLink(entryId, format.image, format.linkItem)
                )
            }

            is StaticContentFormat.WebViewFormat -> {
                (format.templatedWebView as? MutableTemplatedWebView)?.prepareForSave()
                // prepareForSave is invoked only on a MutableTemplatedWebView, and always before
                // the format is mapped to its database row.
                database.webViewDao().save(toDatabaseWebView(entryId, format))
            }

            is FormFormat.InputsFormat -> {
                // The form header row is written before its sections.
                database.formInputsDao().save(format.toDatabaseFormInputs(messageId = entryId))

                // Sections are saved in list order, each getting its own generated id.
                format.sections.forEach { section ->
                    val dbInputSection = section.toDatabaseSingleInputSection(messageId = entryId)
                    // The id returned by save becomes the sectionId that saveFormInput uses as the
                    // parent for that section's input and options.
                    val sectionId = database.singleInputSectionDao().save(dbInputSection)

                    // Only SingleInputSection carries an input; other section kinds store just the
                    // section row.
                    if (section is InputSection.SingleInputSection) {
                        saveFormInput(sectionId, section.input)
                    }
                }
            }

            is FormResponseFormat.InputsFormResponseFormat -> {
                // The response row comes first, then each input value gets its own row.
                database.formResponseDao().save(format.toDatabaseFormResponse(messageId = entryId))
                // For each input Part piece
                format.inputValues.forEach { inputValue ->
                    val inputValueId = database.inputValueDao()
                        .save(inputValue.toDatabaseInputValue(messageId = entryId))
                    // If the InputValue is an InputValue.SelectedOptionsInputValue then save the selectedOptions cross ref
                    if (inputValue is InputValue.SelectedOptionsInputValue) {
                        // The generated inputValueId ties each selected option to the specific
                        // input value; with, say, two selected options, two cross-ref rows share
                        // one inputValueId.
                        database.formOptionItemSelectionCrossRefDao().saveAll(
                            inputValue.selectedOptions.map {
                                DatabaseFormOptionItemSelectionCrossRef(
                                    inputValue = inputValueId,
                                    optionId = it.optionId
                                )
                            }
                        )
                    }
                }

            }

            is FormResponseFormat.ResultFormResponseFormat -> {
                // This branch opens its own withTransaction, so the response row and its error or
                // record rows are written together.
                database.withTransaction {
                    // fileType is set to null here, and resultType is copied from the result.
                    database.formResponseDao().save(
                        DatabaseFormResponse(
                            messageId = entryId,
                            resultType = format.result.resultType,
                            fileType = null
                        )
                    )

                    // Only FormErrorResult and FormRecordsResult add child rows; any other result
                    // writes just the response row.
                    when (val formResult = format.result) {
                        is FormResult.FormErrorResult -> {
                            database.formErrorDao().saveAll(
                                formResult.errors.map {
                                    it.toDatabaseFormError(messageId = entryId)
                                }
                            )
                        }

                        is FormResult.FormRecordsResult -> {
                            database.recordResultDao().saveAll(formResult.records.map {
                                it.toDatabaseRecordResult(messageId = entryId)
                            })
                        }
                    }
                }

            }

            else -> Unit
        }
    }

    /**
     * Saves a carousel: the carousel row keyed by the entry id, its images as attachments, then
     * for each item an item row, its interaction options and a cross-ref.
     */
    private suspend fun saveCarousel(entryId: String, carouselFormat: ChoicesFormat.CarouselFormat) {
        // The carousel row is keyed by the entry id.
        database.carouselDao().save(DatabaseCarousel(id = entryId))
        // The carousel's images are stored as attachments under the entry id.
        database.attachmentDao().saveAll(
            carouselFormat.images.carouselImagesToDatabaseAttachments(entryId)
        )

        // Items are processed one by one, because each needs the id generated for it before its
        // options can be written.
        carouselFormat.items.forEach { item ->
            val databaseItem = DatabaseItemWithInteractions(
                carouselMessageId = entryId,
                title = item.titleItem.title,
                subTitle = item.titleItem.subTitle,
                attachmentId = item.titleItem.imageId
            )
            // The generated id of the item row links the item to its cross-ref.
            val interactionId = database.itemWithInteractionsDao().save(databaseItem)
            // The cross-ref's parentId is read back below and used as the parent of every
            // interaction option of this item.
            val crossRef = DatabaseItemWithInteractionsCrossRef(itemId = interactionId)
            // Each interaction is rebuilt as a TitleOptionItem that also carries its item's title
            // as parentTitleItem, so an option keeps the context of its carousel card.
            val interactionOptions: List<OptionItem.TypedOptionItem.TitleOptionItem> =
                item.interactionItems.map {
                    OptionItem.TypedOptionItem.TitleOptionItem(
                        optionId = it.optionId,
                        parentId = crossRef.parentId,
                        titleItem = it.titleItem,
                        parentTitleItem = item.titleItem
                    )
                }

            // The options are mapped with the Carousel format type, which separates them from
            // plain button or list choices.
            val dbCarouselItems = toDatabaseOptionItemList(
                crossRef.parentId,
                interactionOptions,
                ChoicesFormat.ChoicesFormatType.Carousel
            )

            // Options are saved before the cross-ref that refers to their parent id.
            database.optionItemDao().saveAll(dbCarouselItems)
            database.itemWithInteractionsCrossRefDao().save(crossRef)
        }
    }

    /**
     * Writes each participant change in its own transaction and returns the generated entries ids
     * in the payload's order. For example, two changes return a list of two ids.
     */
    suspend fun saveParticipantChanged(
        entryId: String,
        participantChanged: EntryPayload.ParticipantChangedPayload,
    ): List<Long> = database.withTransaction {
        // map runs the rows for every change in sequence and collects the generated entries id of
        // each.
        participantChanged.entries.map { entry ->
            val dbEntry = toDatabaseEntries(entryId, entry)
            // The generated entries id is needed below for the participant cross-ref.
            val entriesId = database.entriesDao().save(dbEntry)

            // The participant row is saved with the change's displayName in place of the
            // participant's own display name.
            database.participantDao().save(
                entry.participant.toDatabase().copy(
                    displayName = entry.displayName
                )
            )

            // The link uses the participant's subject, the same key used for the sender link in
            // save.
            database.entriesParticipantCrossRefDao().save(
                DatabaseEntriesParticipantCrossRef(
                    entriesId = entriesId,
                    participant = entry.participant.subject
                )
            )

            // Only changes with menuMetadata write a menu. The menu and its option items are keyed
            // by the conversation entry id, not by the generated entries id.
            entry.menuMetadata?.let { menuMetadata ->
                database.participantMenuDao().insertMenu(DatabaseParticipantMenu(entryId))

                // Menu options are stored as Buttons-type option items under the entry id.
                database.optionItemDao().saveAll(
                    toDatabaseOptionItemList(
                        entryId,
                        menuMetadata.optionItems,
                        ChoicesFormat.ChoicesFormatType.Buttons
                    )
                )
            }

            // This id is the map's value for the change.
            entriesId
        }
    }

    /**
     * Maps the routing result payload into a single row linked to the entry id.
     */
    suspend fun saveRoutingResult(
        entryId: String,
        entryPayload: EntryPayload.RoutingResultPayload,
    ) {
        // Each payload field is copied one to one, with the entry id added as the link.
        database.routingResultDao().save(
            DatabaseRoutingResult(
                id = entryPayload.id,
                recordId = entryPayload.recordId,
                failureType = entryPayload.failureType,
                routingType = entryPayload.routingType,
                failureReason = entryPayload.failureReason,
                estimatedWaitTime = entryPayload.estimatedWaitTime,
                entryId = entryId
            )
        )
    }

    /**
     * Stores the work type and payload id in a single row linked to the entry.
     */
    suspend fun saveRoutingWorkResult(
        entryId: String,
        entryPayload: EntryPayload.RoutingWorkResultPayload,
    ) {
        // Only the payload id and work type are copied, plus the entry id.
        database.routingWorkResultDao().save(
            DatabaseRoutingWorkResult(
                id = entryPayload.id,
                workType = entryPayload.workType,
                entryId = entryId,
            )
        )
    }

    /**
     * Keeps a placeholder row for a payload type with no specific handling, so the entry still has
     * its payload id on record.
     */
    suspend fun saveUnknownEntry(
        entryId: String,
        entryPayload: EntryPayload.UnknownEntryPayload,
    ) {
        // Only the payload id and the entry id are stored.
        database.unknownEntryDao().save(
            DatabaseUnknownEntry(
                id = entryPayload.id,
                entryId = entryId
            )
        )
    }

    /**
     * Routes a payload to its saver. The returned list holds one Unit for single-saver payloads,
     * the generated entries ids for participant changes, and is empty for any other payload type.
     */
    suspend fun saveRelated(entryId: String, entryPayload: EntryPayload): List<Any> {

        return when (entryPayload) {
            is EntryPayload.MessagePayload -> listOf(saveMessage(entryId, entryPayload))
            is EntryPayload.RoutingResultPayload -> listOf(saveRoutingResult(entryId, entryPayload))
            is EntryPayload.RoutingWorkResultPayload -> listOf(saveRoutingWorkResult(entryId, entryPayload))
            is EntryPayload.ParticipantChangedPayload -> saveParticipantChanged(
                entryId,
                entryPayload
            )

            is EntryPayload.UnknownEntryPayload -> listOf(saveUnknownEntry(entryId, entryPayload))

            else -> emptyList()
        }
    }

    /**
     * Returns the DAO's Int result unchanged; no transaction is opened here.
     */
    suspend fun updateError(id: String, message: String?, code: Int?): Int {
        return database.conversationEntryDao().updateError(id, message, code)
    }

    /**
     * Like updateError, this is one DAO call that returns its Int result as is.
     */
    suspend fun updateStatus(id: String, status: ConversationEntryStatus): Int {
        return database.conversationEntryDao().updateStatus(id, status)
    }

    /**
     * Updates the status and calls onUpdated inside one transaction, so an exception from the
     * callback rolls back the status change. The update's Int result is returned.
     */
    suspend fun updateStatusAndNotify(
        id: String,
        status: ConversationEntryStatus,
        onUpdated: suspend () -> Unit,
    ) = database.withTransaction {
        // also keeps the update's result as the return value while onUpdated runs after the
        // update.
        database.conversationEntryDao().updateStatus(id, status).also {
            onUpdated()
        }
    }

    /**
     * The companion's create is the only way to build an instance, since the constructor is
     * private.
     */
    companion object {
        fun create(
            dbInstance: CoreDatabase,
            conversationRepositoryDao: ConversationRepositoryDao,
        ): ConversationEntryRepositoryDao {
            // The given database and conversation DAO are kept for the instance's lifetime and are
            // shared by all its methods.
            return ConversationEntryRepositoryDao(dbInstance, conversationRepositoryDao)
        }
    }
}
