/*
 * Plain holder classes, one per request or response body, with defaults for the fields that may be
 * left out.
 */
package com.salesforce.android.smi.network.internal.dto

import java.util.UUID

/** Request and response bodies of the messaging service's REST API, as it reads and writes them. */
internal class AccessTokenRequest(
    val orgId: String,
    val esDeveloperName: String,
    val capabilitiesVersion: String = "1",
    val platform: String = "Mobile",
)

internal class AccessTokenContext(val endUserConsumerId: String = "", val deviceId: String? = null)

/**
 * context defaults to an empty consumer id and no device id when none is given.
 */
internal class AccessTokenResponse(val accessToken: String, val lastEventId: String? = null, val context: AccessTokenContext = AccessTokenContext())

internal class DeviceCapabilitiesRequest(val esDeveloperName: String, val capabilitiesVersion: String = "1")

/**
 * The client supplies the new conversation's UUID itself.
 */
internal class CreateConversationRequest(
    val conversationId: UUID,
    val esDeveloperName: String,
    val routingAttributes: Map<String, Any?>? = null,
)

/**
 * Only subject is required; role, app type and display name default to null.
 */
internal class ParticipantDto(
    val subject: String,
    val role: String? = null,
    val appType: String? = null,
    val displayName: String? = null,
)

/**
 * participants default to an empty list and closed to false.
 */
internal class ConversationDto(
    val conversationId: UUID,
    val participants: List<ParticipantDto> = emptyList(),
    val closed: Boolean = false,
)

internal class ConversationListDto(val conversations: List<ConversationDto> = emptyList())

/**
 * entryType is kept as a string and entryPayload as an untyped map; only identifier,
 * conversationId, entryType and sender have no default.
 */
internal class ConversationEntryDto(
    val identifier: String,
    val conversationId: UUID,
    val entryType: String,
    val clientTimestamp: Long? = null,
    val transcriptedTimestamp: Long? = null,
    val senderDisplayName: String? = null,
    val sender: ParticipantDto,
    val entryPayload: Map<String, Any?> = emptyMap(),
    val status: String? = null,
)

internal class ConversationEntryListDto(val conversationEntries: List<ConversationEntryDto> = emptyList())

/**
 * message is typed Any, so any body can be passed; isNewMessagingSession and routingAttributes
 * stay null unless set.
 */
internal class SendMessageRequest(
    val message: Any,
    val esDeveloperName: String,
    val isNewMessagingSession: Boolean? = null,
    val routingAttributes: Map<String, Any?>? = null,
)

internal class AcknowledgementDto(val type: String, val conversationEntryId: String)

/**
 * One request carries several acknowledgements, each naming its type and the entry it
 * acknowledges.
 */
internal class AcknowledgeRequest(val acks: List<AcknowledgementDto>)
