/*
 * Sends replies, messages, forms, transcript requests, entry retries and attachments to the
 * conversation repository, passing each call through its own Throttle with a 100 ms interval. Each
 * public method hands its arguments to a matching private Throttle, which invokes the repository
 * function and returns its Result. Methods with several arguments bundle them into a Pair, because
 * each Throttle takes a single input value.
 */
package com.salesforce.android.smi.ui.internal.common.domain.extensions

import android.content.Context
import android.net.Uri
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.internal.util.SingletonHolder
import com.salesforce.android.smi.common.internal.util.Throttle
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import app.conversation.ConversationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import java.io.InputStream

/**
 * Wraps the conversation calls in [Throttle]s so that rapid repeated requests are throttled.
 */
class ThrottledConversationClient(
    private val conversationRepository: ConversationRepository,
) {

    /**
     * Each operation has its own Throttle, so calls to one operation are throttled separately from
     * calls to the others.
     */
    private val sendReplyThrottle = Throttle.trailing<OptionItem, ConversationEntry>(
        interval = THROTTLE_DELAY,
        destinationFunction = conversationRepository::selectOption
    )

    suspend fun sendReply(reply: OptionItem): Result<ConversationEntry> {
        return sendReplyThrottle.execute(reply)
    }

    private val sendMessageThrottle = Throttle.trailing<String, ConversationEntry>(
        interval = THROTTLE_DELAY,
        destinationFunction = conversationRepository::sendMessage
    )

    suspend fun sendMessage(message: String): Result<ConversationEntry> {
        return sendMessageThrottle.execute(message)
    }

    private val sendFormThrottle = Throttle.trailing<Message.FormMessage, ConversationEntry>(
        interval = THROTTLE_DELAY,
        destinationFunction = conversationRepository::submitForm
    )

    suspend fun sendForm(form: Message.FormMessage): Result<ConversationEntry> {
        return sendFormThrottle.execute(form)
    }

    /**
     * The Unit input carries no data; it only satisfies the Throttle's single-argument signature.
     */
    private val transcriptThrottle = Throttle.trailing<Unit, InputStream>(
        interval = THROTTLE_DELAY,
        destinationFunction = { conversationRepository.openAttachmentStream() },
    )

    suspend fun retrieveTranscript(): Result<InputStream> = transcriptThrottle.execute(Unit)

    /**
     * A non-null remote configuration routes the entry through sendEntry with that configuration;
     * a null one falls back to retryEntry.
     */
    private val retryEntryThrottle = Throttle.trailing<Pair<ConversationEntry, RemoteConfiguration?>, ConversationEntry>(
        interval = THROTTLE_DELAY,
        destinationFunction = { (entry, remoteConfig) ->
            remoteConfig?.let { conversationRepository.sendEntry(entry, it) }
                ?: conversationRepository.retryEntry(entry)
        }
    )

    /**
     * With the default null configuration, this always resolves to
     * conversationRepository.retryEntry.
     */
    suspend fun retryEntry(
        entry: ConversationEntry,
        remoteConfig: RemoteConfiguration? = null
    ): Result<ConversationEntry> = retryEntryThrottle.execute(Pair(entry, remoteConfig))

    /**
     * The outer Result is always Success; a failure for an individual attachment appears only as
     * an Error in the returned list.
     */
    private val sendAttachmentsThrottle = Throttle.trailing<Pair<Context, List<Uri>>, List<Result<ConversationEntry>>>(
        interval = THROTTLE_DELAY,
        destinationFunction = { (context, attachmentList) -> Result.Success(
            withContext(Dispatchers.Main) {
                // Every URI is sent concurrently, and awaitAll keeps results in input order, so an
                // empty list yields Success(emptyList()).
                attachmentList.map { async { sendAttachment(context, it) } }.awaitAll()
            }
        ) },
    )

    suspend fun sendAttachments(context: Context, attachmentList: List<Uri>): Result<List<Result<ConversationEntry>>> {
        return sendAttachmentsThrottle.execute(Pair(context, attachmentList))
    }

    /**
     * Runs on Dispatchers.IO because writing the URI's content to a file does blocking I/O.
     */
    private suspend fun sendAttachment(context: Context, uri: Uri): Result<ConversationEntry> {
        return withContext(Dispatchers.IO) {
            // A null from writeToFile becomes an Error for this URI alone, without affecting the
            // other attachments.
            val attachment = writeToFile(context, uri)
                ?: return@withContext Result.Error(Exception("File not found"))

            // Uppercasing makes the match case-insensitive: "scan.pdf" and "scan.PDF" both give
            // "PDF" and go to sendPdf, while "photo.jpg" or a file with no extension goes to
            // sendImage.
            attachment.extension
                .uppercase()
                .let { type ->
                    when {
                        type.contains("PDF") -> conversationRepository.sendPdf(attachment)
                        else -> conversationRepository.sendImage(attachment)
                    }
                }
        }
    }

    /**
     * The companion is a SingletonHolder built from the constructor reference, taking a
     * ConversationRepository as its argument.
     */
    companion object : SingletonHolder<ThrottledConversationClient, ConversationRepository>(::ThrottledConversationClient) {
        private const val THROTTLE_DELAY = 100L
    }
}
