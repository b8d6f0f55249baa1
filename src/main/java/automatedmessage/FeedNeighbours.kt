package automatedmessage

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import app.res.ChatFeedEntry

/**
 * Links each message of the newest-first feed to its newer neighbour: a message ends its group
 * unless the next one comes from the same sender, and it counts as answered when that next
 * message replies to it. Inserts nothing.
 */
internal fun PagingData<ChatFeedEntry>.linkNeighbours(): PagingData<ChatFeedEntry> =
    insertSeparators { newer: ChatFeedEntry?, older: ChatFeedEntry? ->
        (older as? AutomatedMessageModel.ParticipantMessage)?.let { message ->
            val next = newer as? AutomatedMessageModel.ParticipantMessage
            message.lastInGroup = next?.sender?.subject != message.sender.subject
            message.reply = next?.message?.takeIf { it.inReplyToMessageId != null && it.inReplyToMessageId == message.message?.id }
        }
        null
    }
