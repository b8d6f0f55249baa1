package com.salesforce.android.smi.network.internal.api.rest

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.core.internal.data.domain.DeviceRegistrationStatus
import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversation.CoreConversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries.ParticipantChangedEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.RoutingType
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.participant.Participant
import com.salesforce.android.smi.network.internal.api.authorization.AuthorizationInterceptor
import com.salesforce.android.smi.network.internal.api.authorization.AuthorizationService
import com.salesforce.android.smi.network.internal.api.rest.interceptors.CreateConversationInterceptor
import com.salesforce.android.smi.network.internal.api.rest.interceptors.DeviceRegistrationInterceptor
import com.salesforce.android.smi.network.internal.dto.*
import retrofit2.converter.moshi.MoshiConverterFactory
import com.salesforce.android.smi.network.internal.dto.response.businesshours.BusinessHoursInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import smi.network.client.SmiNetworkConfig
import com.salesforce.android.smi.network.internal.api.config.RemoteConfigApi
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import java.io.File
import java.io.InputStream
import java.util.Locale
import java.util.UUID

/**
 * The messaging service's REST API for one deployment: conversations, their entries, messages and
 * read receipts. Every call goes as the user of [authorizationService]; a message sent to a
 * conversation the service doesn't know yet creates it first (CreateConversationInterceptor).
 */
internal class RestService private constructor(
    private val configuration: Configuration,
    private val authorizationService: AuthorizationService,
) : SmiNetworkConfig() {

    /**
     * Paths are relative to configuration.serviceAPI, the base URL set below; {id} is filled with
     * the conversation UUID.
     */
    private interface Api {
        @POST("embeddedservice/v1/registerDeviceCapabilities")
        suspend fun registerDeviceCapabilities(@Body body: DeviceCapabilitiesRequest): retrofit2.Response<Unit>

        /**
         * The client picks the conversation id and sends it both in the path and in the body.
         */
        @POST("embeddedservice/v1/conversations/{id}")
        suspend fun createConversation(@Path("id") id: UUID, @Body body: CreateConversationRequest): ConversationDto

        @GET("embeddedservice/v1/conversations")
        suspend fun listConversations(): ConversationListDto

        /**
         * When startTimestamp is null, Retrofit leaves that query parameter out.
         */
        @GET("embeddedservice/v1/conversations/{id}/entries")
        suspend fun listEntries(
            @Path("id") id: UUID,
            @Query("limit") limit: Int,
            @Query("startTimestamp") startTimestamp: Long?,
            @Query("direction") direction: String,
        ): ConversationEntryListDto

        /**
         * The reply is a list of entries, and sendMessage keeps only the first.
         */
        @POST("embeddedservice/v1/conversations/{id}/message")
        suspend fun sendMessage(@Path("id") id: UUID, @Body body: SendMessageRequest): ConversationEntryListDto

        @POST("embeddedservice/v1/conversations/{id}/acknowledge-entries")
        suspend fun acknowledge(@Path("id") id: UUID, @Body body: AcknowledgeRequest): retrofit2.Response<Unit>

        @POST("embeddedservice/v1/conversations/{id}/typing")
        suspend fun typing(@Path("id") id: UUID, @Body body: Map<String, String>): retrofit2.Response<Unit>

        /**
         * The multipart body has a JSON part named messageEntry and the file part built in
         * sendFile.
         */
        @Multipart
        @POST("embeddedservice/v1/conversations/{id}/file")
        suspend fun sendFile(@Path("id") id: UUID, @Part("messageEntry") body: RequestBody, @Part file: MultipartBody.Part): ConversationEntryDto

        @DELETE("embeddedservice/v1/conversations/{id}")
        suspend fun closeConversation(@Path("id") id: UUID): ConversationDto

        @Streaming
        @GET("embeddedservice/v1/conversations/{id}/transcript")
        suspend fun transcript(@Path("id") id: UUID): ResponseBody
    }

    private val moshi = buildMoshi()

    /**
     * OkHttp runs application interceptors in the order they were added. Each request therefore
     * passes DeviceRegistrationInterceptor, then CreateConversationInterceptor, then
     * AuthorizationInterceptor, then networkConfig.
     */
    private val retrofit = retrofitBuilder
        .baseUrl(configuration.serviceAPI.toString())
        .client(
            clientBuilder
                .addInterceptor(DeviceRegistrationInterceptor.create(this))
                .addInterceptor(CreateConversationInterceptor.create(this))
                .addInterceptor(AuthorizationInterceptor(authorizationService))
                .addInterceptor(networkConfig)
                .build()
        )
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    private val api: Api = retrofit.create(Api::class.java)

    /**
     * Built from the same Retrofit instance, so the remote-config and business-hours calls share
     * its interceptors and base URL.
     */
    private val remoteConfigApi: RemoteConfigApi = retrofit.create(RemoteConfigApi::class.java)

    /**
     * Starts as Unregistered and becomes Registered only after a 2xx answer. Volatile, so every
     * thread sees the change.
     */
    @Volatile
    private var deviceRegistration = DeviceRegistrationStatus.Unregistered

    /**
     * Catches every Exception and wraps it in Result.Error. This includes the HttpException that
     * Retrofit throws for a non-2xx reply when a call returns a body type.
     */
    private suspend fun <T> call(block: suspend () -> T): Result<T> = try {
        Result.Success(block())
    } catch (e: Exception) {
        Result.Error(e)
    }

    /** Tells the service what this client can show; once per session. */
    suspend fun registerDevice(): Result<DeviceRegistrationStatus> {
        // After one success, later calls answer Registered without sending a request.
        if (deviceRegistration == DeviceRegistrationStatus.Registered) return Result.Success(deviceRegistration)
        return call {
            val response = api.registerDeviceCapabilities(DeviceCapabilitiesRequest(configuration.developerName))
            // A call that returns Response<Unit> does not throw on an error status. This throw
            // turns, for example, a 400 into Result.Error through call and leaves the state
            // Unregistered, so the next call tries again.
            if (!response.isSuccessful) throw retrofit2.HttpException(response)
            deviceRegistration = DeviceRegistrationStatus.Registered
            deviceRegistration
        }
    }

    /** The deployment's pre-chat form, terms and choice lists, in the device's language. */
    suspend fun getRemoteConfiguration(language: String = Locale.getDefault().toLanguageTag()): Result<RemoteConfiguration> = call {
        // language defaults to the BCP 47 tag of the device locale, for example "en-US".
        remoteConfigApi.getRemoteConfiguration(configuration.developerName, configuration.organizationId, language, null).embeddedServiceConfig
    }

    /** Opens the conversation with the pre-chat answers as its routing attributes. */
    suspend fun createConversation(conversationId: UUID, routingAttributes: Map<String, Any?>? = null): Result<Conversation> = call {
        api.createConversation(conversationId, CreateConversationRequest(conversationId, configuration.developerName, routingAttributes)).toDomain()
    }

    /** The user's conversations, the one asked for only, at most [limit]. */
    suspend fun getConversations(conversationId: UUID, limit: Int, timestamp: Long?): Result<List<Conversation>> = call {
        // Fetches every conversation and filters on the client. With limit 5 and one match, the
        // list has one item; with no match, the list is empty and the next line turns it into
        // Result.Empty.
        api.listConversations().conversations.filter { it.conversationId == conversationId }.take(limit).map { it.toDomain() }
    }.let { if (it is Result.Success && it.data.isEmpty()) Result.Empty else it }

    suspend fun listConversationEntries(
        conversationId: UUID,
        limit: Int,
        timestamp: Long?,
        direction: QueryDirection,
    ): Result<List<ConversationEntry>> = call {
        // direction goes out as its value string. An empty page becomes Result.Empty rather than a
        // Success with an empty list, so callers must handle three outcomes.
        api.listEntries(conversationId, limit, timestamp, direction.value).conversationEntries.map { it.toDomain() }
    }.let { if (it is Result.Success && it.data.isEmpty()) Result.Empty else it }

    /** Sends [message]; the answer holds the entry as the service keeps it. */
    suspend fun sendMessage(
        conversationId: UUID,
        message: Message,
        routingAttributes: Map<String, Any?>? = null,
    ): Result<ConversationEntry> = call {
        // Encodes the Message into a JSON value tree with the shared Moshi. A null result aborts
        // with an error, which call reports as Result.Error.
        val body = moshi.adapter(Message::class.java).toJsonValue(message) ?: error("Message ${message.id} has no JSON form")
        // Only the first returned entry is mapped. An empty reply makes first() throw
        // NoSuchElementException, which is also reported as Result.Error.
        api.sendMessage(conversationId, SendMessageRequest(body, configuration.developerName, message.isNewMessagingSession, routingAttributes))
            .conversationEntries.first().toDomain()
    }

    suspend fun acknowledgeRead(conversationId: UUID, entryId: String): Result<Unit> = call {
        val response = api.acknowledge(conversationId, AcknowledgeRequest(listOf(AcknowledgementDto("Read", entryId))))
        // A call that returns Response<Unit> does not throw on an error status, so this throw
        // makes a failed acknowledgement a Result.Error.
        if (!response.isSuccessful) throw retrofit2.HttpException(response)
    }

    /** Tells the other side that the end user has started typing. */
    suspend fun sendTyping(conversationId: UUID): Result<Unit> = call {
        // The body is {"entryType":"TypingStartedIndicator"}, the name of the enum constant.
        val response = api.typing(conversationId, mapOf("entryType" to ConversationEntryType.TypingStartedIndicator.name))
        if (!response.isSuccessful) throw retrofit2.HttpException(response)
    }

    /** Sends [file] as an attachment message with the id [messageId]. */
    suspend fun sendFile(conversationId: UUID, messageId: String, file: File, mimeType: String): Result<ConversationEntry> = call {
        // The messageEntry part is JSON such as {"esDeveloperName":…,"message":{"id":messageId}}.
        val body = moshi.adapter(Map::class.java).toJson(mapOf("esDeveloperName" to configuration.developerName, "message" to mapOf("id" to messageId)))
        // The file part is named fileData and carries the file's own name and the given MIME type.
        // The file is read only when OkHttp writes the body, so a missing file fails at that point
        // and ends as Result.Error.
        api.sendFile(
            conversationId,
            body.toRequestBody("application/json".toMediaType()),
            MultipartBody.Part.createFormData("fileData", file.name, file.asRequestBody(mimeType.toMediaType())),
        ).toDomain()
    }

    /** Ends the conversation. */
    suspend fun closeConversation(conversationId: UUID): Result<Unit> = call { api.closeConversation(conversationId); Unit }

    /** The conversation's transcript (a PDF). */
    suspend fun transcript(conversationId: UUID): Result<InputStream> = call { api.transcript(conversationId).byteStream() }

    suspend fun getBusinessHours(): Result<BusinessHoursInfo> = call {
        remoteConfigApi.getBusinessHours(configuration.organizationId, configuration.developerName).businessHoursInfo
    }

    /** The entry an event of the stream carries (its "conversationEntry"), or null when it carries none. */
    fun entryOfEvent(data: String): ConversationEntry? =
        (moshi.adapter(Map::class.java).fromJson(data)?.get("conversationEntry"))
            ?.let { moshi.adapter(ConversationEntryDto::class.java).fromJsonValue(it) }?.toDomain()

    /**
     * A participant is local when its subject equals the subject of the cached Auth. Before any
     * authorization, auth is null and every participant is remote. displayName falls back to role,
     * then to "": with displayName null and role "Agent", the result is "Agent".
     */
    private fun ParticipantDto.toDomain(): Participant = CoreParticipant(
        subject = subject,
        isLocal = subject == authorizationService.auth?.subject,
        app = appType,
        role = role,
        displayName = displayName ?: role.orEmpty(),
    )

    /**
     * Maps the participants once and builds the second list by dropping local participants, so
     * both lists hold the same objects.
     */
    private fun ConversationDto.toDomain(): Conversation = participants.map { it.toDomain() }.let { list ->
        CoreConversation(
            identifier = conversationId,
            developerName = configuration.developerName,
            participantList = list,
            participantListWithoutLocalAndRemovedParticipants = list.filterNot { it.isLocal },
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun ConversationEntryDto.toDomain(): ConversationEntry {
        // An entryType that the enum does not name becomes UnknownEntry, with an
        // UnknownEntryPayload.
        val type = ConversationEntryType.values().firstOrNull { it.name == entryType } ?: ConversationEntryType.UnknownEntry
        val payload: EntryPayload = when (type) {
            // Moshi decodes message payloads straight from the raw payload map. If the decode
            // gives null, the elvis below turns it into UnknownEntryPayload.
            ConversationEntryType.Message ->
                moshi.adapter(EntryPayload.MessagePayload::class.java).fromJsonValue(entryPayload)
            // Builds the changes by hand. A missing or non-list "entries" gives no changes, and a
            // change without a decodable "participant" makes the whole entry fail to convert.
            ConversationEntryType.ParticipantChanged -> EntryPayload.ParticipantChangedPayload(
                identifier,
                (entryPayload["entries"] as? List<Map<String, Any?>>).orEmpty().map { change ->
                    val who = moshi.adapter(ParticipantDto::class.java).fromJsonValue(change["participant"])!!.toDomain()
                    // Unknown operation names become Unknown, and the change's own displayName
                    // wins over the participant's.
                    ParticipantChangedEntry(
                        ParticipantChangedOperation.values().firstOrNull { it.name == change["operation"] } ?: ParticipantChangedOperation.Unknown,
                        (change["displayName"] as? String) ?: who.displayName,
                        who,
                    )
                },
            )
            // Missing fields take defaults: recordId and failureReason become "", failureType
            // becomes Unknown and routingType becomes Initial. Moshi reads JSON numbers in a map
            // as Double, so an estimatedWaitTime of 90 becomes EstimatedWaitTime(true, 90); when
            // it is absent, the value is (false, 0).
            ConversationEntryType.RoutingResult -> EntryPayload.RoutingResultPayload(
                identifier,
                (entryPayload["recordId"] as? String).orEmpty(),
                RoutingFailureType.values().firstOrNull { it.name == entryPayload["failureType"] } ?: RoutingFailureType.Unknown,
                RoutingType.values().firstOrNull { it.name == entryPayload["routingType"] } ?: RoutingType.Initial,
                (entryPayload["failureReason"] as? String).orEmpty(),
                (entryPayload["estimatedWaitTime"] as? Number)?.let { EstimatedWaitTime(true, it.toInt()) } ?: EstimatedWaitTime(),
            )
            else -> null
        } ?: EntryPayload.UnknownEntryPayload(identifier)
        // timestamp prefers clientTimestamp, then transcriptedTimestamp, then 0. An unknown status
        // name is read as Sent.
        return CoreConversationEntry(
            entryId = identifier,
            conversationId = conversationId,
            sender = sender.toDomain(),
            senderDisplayName = senderDisplayName,
            payload = payload,
            entryType = type,
            timestamp = clientTimestamp ?: transcriptedTimestamp ?: 0L,
            transcriptedTimestamp = transcriptedTimestamp,
            status = ConversationEntryStatus.values().firstOrNull { it.name == status } ?: ConversationEntryStatus.Sent,
        )
    }

    companion object {
        /**
         * The only way to build the service, because the constructor is private.
         */
        fun create(configuration: Configuration, authorizationService: AuthorizationService) =
            RestService(configuration, authorizationService)
    }
}
